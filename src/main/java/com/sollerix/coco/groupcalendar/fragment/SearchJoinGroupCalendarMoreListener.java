/*
 * Opens SearchGroupCalendarActivity for the full calendar result list, then logs an analytics
 * event. The fragment's keyword is read at click time, so it is the latest search text; the fixed
 * value 2 goes under search_group_calendar_tag.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.SearchGroupCalendarActivity;

class SearchJoinGroupCalendarMoreListener implements View.OnClickListener {
	final SearchJoinGroupFragment fragment;

	SearchJoinGroupCalendarMoreListener(SearchJoinGroupFragment searchJoinGroupFragment) {
		this.fragment = searchJoinGroupFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), SearchGroupCalendarActivity.class);
		intent.putExtra("text", fragment.keyword);
		intent.putExtra("search_group_calendar_tag", 2);
		fragment.startActivity(intent);
		
		MobclickAgent.onEvent(fragment.getActivity(), "611_GroupSearchActivity_Tab2", "日历查看更多_Tab2");
		
	}

}
