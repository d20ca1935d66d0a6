/*
 * Opens GroupCalendarViewActivity for a tapped calendar row of SearchAllGroupFragment, then logs
 * an analytics event.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.EventDetail;
import com.sollerix.coco.groupcalendar.GroupCalendarViewActivity;

class SearchAllItemClickListener implements
		AdapterView.OnItemClickListener {
	final SearchAllGroupFragment fragment;

	SearchAllItemClickListener(SearchAllGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EventDetail event = (EventDetail) parent
				.getItemAtPosition(position);
		// A null item makes the tap do nothing.
		if (event != null) {
			Intent intent = new Intent(fragment.getActivity(),
					GroupCalendarViewActivity.class);
			// The activity gets the event's getStartTime value under the id key, with search_guide
			// set to false.
			intent.putExtra("id", event.getStartTime());
			intent.putExtra("search_guide", false);
			fragment.startActivity(intent);
			MobclickAgent.onEvent(fragment.getActivity(),
					"610_GroupSearchActivity", "日历item点击");
		}
	}
}
