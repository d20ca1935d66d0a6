/*
 * Receives the suggestions that AddressSearchWatcher requests on each change and fills the search
 * screen reached through the watcher's activity. On result code 0 it rebuilds results from each
 * tip's name and district and refreshes the adapter. When no tips came back, it shows the empty
 * text; other codes change nothing.
 */
package com.sollerix.coco.schedule;

import android.view.View;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

class WatcherTipsListener implements Inputtips.InputtipsListener {
	final AddressSearchWatcher watcher;

	WatcherTipsListener(AddressSearchWatcher watcher) {
		this.watcher = watcher;
	}

	/**
	 * 输入提示结果回调
	 */
	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		if (rCode == 0) { // 正确返回
			// A reply arrives for each change and each one replaces results, so the reply that
			// arrives last wins, whichever text it was for.
			watcher.activity.results = new ArrayList<AddressItem>();
			if (tipList != null && tipList.size() > 0) {
				for (int i = 0; i < tipList.size(); i++) {

					AddressItem item = new AddressItem(watcher.activity);
					item.setName(tipList.get(i).getName());
					item.setDistrict(tipList.get(i).getDistrict());
					watcher.activity.results.add(item);
				}
				watcher.activity.emptyText.setVisibility(View.GONE);
				watcher.activity.addressList.setVisibility(View.VISIBLE);
				watcher.activity.addressAdapter.setItems(watcher.activity.results);
				watcher.activity.addressAdapter.notifyDataSetChanged();
			} else {
				// The adapter isn't updated here, so it keeps the previous rows behind the hidden
				// list while results is already empty.
				watcher.activity.emptyText.setVisibility(View.VISIBLE);
				watcher.activity.addressList.setVisibility(View.GONE);
			}

		}
	}
}
