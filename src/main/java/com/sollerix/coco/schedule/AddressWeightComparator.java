/*
 * Orders AddressItem rows by weight, highest first.
 */
package com.sollerix.coco.schedule;

import java.util.Comparator;

class AddressWeightComparator implements Comparator {
	final SearchAddressActivity activity;

	AddressWeightComparator(SearchAddressActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns -1 when first is heavier, so a sort puts larger weights ahead. For example, weights
	 * 3, 5 and 4 sort as 5, 4, 3, and equal weights compare as 0.
	 */
	public int compareWeight(AddressItem first, AddressItem second) {
		if (first.getWeight() > second.getWeight())
			return -1;
		if (first.getWeight() < second.getWeight())
			return 1;
		return 0;
	}

	@Override
	public int compare(Object first, Object second) {
		// Any argument that isn't an AddressItem throws ClassCastException here.
		return compareWeight((AddressItem) first, (AddressItem) second);
	}
}
