/*
 * Builds suggestion rows from an Inputtips reply the same way as AddressTipsCallback, but with
 * early returns. A non-zero result code changes nothing. A non-empty reply fills results and the
 * adapter. A null or empty reply shows the empty text and hides the list.
 */
package com.sollerix.coco.schedule;

import android.view.View;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

class AddressTipsListener implements Inputtips.InputtipsListener {
	final SearchAddressActivity activity;

	AddressTipsListener(SearchAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		if (rCode != 0)
			return;
		// A fresh list is assigned even when no tips arrive, so results can be empty while the
		// adapter still holds the previous rows.
		activity.results = new ArrayList<AddressItem>();
		if ((tipList != null) && (tipList.size() > 0)) {
			for (int i = 0; i < tipList.size(); i++) {

				AddressItem addressItem = new AddressItem(activity);
				addressItem.setName(tipList.get(i).getName());
				addressItem.setDistrict(tipList.get(i).getDistrict());
				activity.results.add(addressItem);
			}
			activity.emptyText.setVisibility(View.GONE);
			activity.addressList.setVisibility(View.VISIBLE);
			activity.addressAdapter.setItems(activity.results);
			activity.addressAdapter.notifyDataSetChanged();
			return;
		}
		// Reached only for a null or empty tip list, because the filled case returns above.
		activity.emptyText.setVisibility(View.VISIBLE);
		activity.addressList.setVisibility(View.GONE);
	}
}
