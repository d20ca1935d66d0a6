/*
 * Handles a tap on a suggestion row. It hides the keyboard, fetches the tapped row from the
 * activity's results list by position and starts a place search with that row's name and district.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
	final SearchAddressActivity activity;

	AddressItemClickListener(SearchAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		activity.hideKeyboard();
		// Position indexes results directly, so results must hold the same rows, in the same
		// order, as the adapter shows.
		AddressItem addressItem = activity.results.get(position);
		// The placeholder row whose name equals noResultText starts no search.
		if (!addressItem.getName().equals(activity.noResultText))
			activity.searchPoi(addressItem.getName(),
					addressItem.getDistrict());
	}

}
