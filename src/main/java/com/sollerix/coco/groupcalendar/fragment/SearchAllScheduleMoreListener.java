/*
 * Opens SearchJoinGroupSchedule with the fragment's current keyword under text and 2 under
 * search_group_schedule_tag, then logs an analytics event.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.SearchJoinGroupSchedule;

class SearchAllScheduleMoreListener implements View.OnClickListener {
	final SearchAllGroupFragment fragment;

	SearchAllScheduleMoreListener(SearchAllGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(),
				SearchJoinGroupSchedule.class);
		// Read at click time; it is null if no search has run yet.
		intent.putExtra("text", fragment.keyword);
		intent.putExtra("search_group_schedule_tag", 2);
		fragment.startActivity(intent);
		MobclickAgent.onEvent(fragment.getActivity(), "610_GroupSearchActivity", 
				"日程查看更多");
	}
}
