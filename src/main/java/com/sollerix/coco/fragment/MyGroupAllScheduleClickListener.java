/*
 * Click handler that opens the combined schedule list for all of the user's group calendars, or
 * the login prompt when the user is not logged in. The logged-in path builds the id list from the
 * adapter, which reads the fragment's calendars.
 */
package com.sollerix.coco.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.groupcalendar.GroupAllScheduleList;
import com.sollerix.coco.groupcalendar.entities.MyGroupCalendarItem;
import com.sollerix.coco.view.LoginPromoteActivity;
import com.sollerix.coco.entities.LoginHelper;

import java.util.List;

class MyGroupAllScheduleClickListener implements View.OnClickListener {

	final MyGroupFragment fragment;
	
	MyGroupAllScheduleClickListener(MyGroupFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		Context context = view.getContext();
		if (LoginHelper.isLoggedIn(context)) {
			List<MyGroupCalendarItem> items = null;
			// Without an adapter items stays null, so the click does nothing, not even the
			// analytics event.
			if (fragment.adapter != null) {
				items = fragment.adapter.getItems();
			}
			String cids = "";
			if (items != null) {
				// comma separated ids of all group calendars
				for (int i = 0; i < items.size(); ++i) {
					// Only the last id gets no comma, so ids 7 and 9 give "7,9"; an empty list
					// gives an empty string and calSize 0.
					if (i == items.size() - 1) {
						cids += items.get(i).getCalendarId();
					} else {
						cids += items.get(i).getCalendarId() + ",";
					}
				}
				Intent intent = new Intent(fragment.activityContext, GroupAllScheduleList.class);
				intent.putExtra("cids", cids);
				intent.putExtra("calSize", items.size());
				fragment.activityContext.startActivity(intent);
				MobclickAgent.onEvent(fragment.getActivity(), "600_MyGroupFragment_REG", "全部日程");
			}
		} else {
			Intent intent = new Intent();
			String msg = "查看全部共享日程需要登录哦";
			intent.putExtra("hint", msg);
			intent.setClass(fragment.getActivity(), LoginPromoteActivity.class);
			// Request code 4 differs from the code 3 used by the message button's login, and
			// umengEventLabel records which path started this login.
			fragment.startActivityForResult(intent, 4);
			fragment.umengEventLabel = "全部日程登录";
			MobclickAgent.onEvent(fragment.getActivity(), "600_MyGroupFragment_UNREG", "全部日程");
		}
	}
}
