/*
 * Opens SearchJoinGroupSchedule for the full schedule result list, then logs an analytics event.
 * It passes the fragment's keyword, read at click time, under "text" and the fixed value 1 under
 * search_group_schedule_tag.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.SearchJoinGroupSchedule;

class SearchJoinGroupScheduleMoreListener implements View.OnClickListener {
	final SearchJoinGroupFragment fragment;

	SearchJoinGroupScheduleMoreListener(SearchJoinGroupFragment searchJoinGroupFragment) {
		this.fragment = searchJoinGroupFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), SearchJoinGroupSchedule.class);
		intent.putExtra("text", fragment.keyword);
		intent.putExtra("search_group_schedule_tag", 1);
		fragment.startActivity(intent);
		
		MobclickAgent.onEvent(fragment.getActivity(), "611GroupSearchActivity_Tab2", "日程查看更多_Tab2");
		
		
		
	}

}
