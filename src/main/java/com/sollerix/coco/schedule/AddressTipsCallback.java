/*
 * Turns an Inputtips reply into rows for the search screen. On result code 0 it rebuilds the
 * activity's results list from each tip's name and district and hands that list to the adapter.
 * When no tips came back, it shows the empty text instead.
 */
package com.sollerix.coco.schedule;

import android.view.View;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

class AddressTipsCallback implements Inputtips.InputtipsListener {
	final SearchAddressActivity activity;

	AddressTipsCallback(SearchAddressActivity activity) {
		this.activity = activity;
	}

	/**
	 * 输入提示结果回调
	 */
	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		// Any other result code leaves the screen and results unchanged.
		if (rCode == 0) { // 正确返回
			// results is replaced before it is filled, so the click listener's position lookup
			// sees the new rows.
			activity.results = new ArrayList<AddressItem>();
			if (tipList != null && tipList.size() > 0) {
				for (int i = 0; i < tipList.size(); i++) {

					AddressItem item = new AddressItem(activity);
					item.setName(tipList.get(i).getName());
					item.setDistrict(tipList.get(i).getDistrict());
					activity.results.add(item);
				}
				activity.emptyText.setVisibility(View.GONE);
				activity.addressList.setVisibility(View.VISIBLE);
				activity.addressAdapter.setItems(activity.results);
				activity.addressAdapter.notifyDataSetChanged();
			} else {
				// Here results is already empty, while the adapter still holds its older rows
				// behind the hidden list.
				activity.emptyText.setVisibility(View.VISIBLE);
				activity.addressList.setVisibility(View.GONE);
			}
		}
	}
}
