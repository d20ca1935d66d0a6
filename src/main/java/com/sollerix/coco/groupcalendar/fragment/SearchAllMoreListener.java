/*
 * Opens SearchGroupCalendarActivity for the full calendar results of the fragment's keyword, then
 * logs an analytics event.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.SearchGroupCalendarActivity;

class SearchAllMoreListener implements View.OnClickListener {
	final SearchAllGroupFragment fragment;

	SearchAllMoreListener(SearchAllGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), SearchGroupCalendarActivity.class);
		// Read at click time, so it is the keyword of the latest searchKeyword call; tag 1 goes
		// under search_group_calendar_tag.
		intent.putExtra("text", fragment.keyword);
		intent.putExtra("search_group_calendar_tag", 1);
		fragment.startActivity(intent);
		MobclickAgent.onEvent(fragment.getActivity(), "610_GroupSearchActivity",
				"日历查看更多");
	}
}
