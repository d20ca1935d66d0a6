/*
 * Plain value holder for one address row on the search screen, with a name, a district and a long
 * weight. AddressWeightComparator sorts rows by this weight, and PoiSearchResultListener uses it
 * as the history cache key when it removes an old entry.
 */
package com.sollerix.coco.schedule;

class AddressItem {
	String name;
	String district;
	long weight;
	final SearchAddressActivity activity;

	AddressItem(SearchAddressActivity activity) {
		this.activity = activity;
	}

	public long getWeight() {
		return weight;
	}

	public void setWeight(long weight) {
		this.weight = weight;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDistrict() {
		return district;
	}
}
