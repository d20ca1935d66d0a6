/*
 * Opens the picker for who gets reminded of a group schedule. Each click logs an analytics event.
 * With a network, it marks the fragment's picker as opened and starts ScheduleRemindAcriviry with
 * the calendar id and any current selection. Without one, it shows a toast.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.NetworkUtil;

class RemindClickListener implements View.OnClickListener {

	final GroupScheduleFragment fragment;
	
	RemindClickListener(GroupScheduleFragment frag) {
		this.fragment = frag;
	}
	
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(fragment.getActivity(), "620_ScheduleFragment", "提醒谁看功能区");
		if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
			MobclickAgent.onEvent(fragment.getActivity(), "611_ScheduleFragment", "提醒谁看");
			fragment.remindPickerOpened = true;
			Intent intent = new Intent(fragment.getActivity(),
					ScheduleRemindAcriviry.class);
			intent.putExtra("id", fragment.schedule.getCalendarId());
			// The selection is passed only when it has at least one user, so an empty or null list
			// starts the picker with nothing chosen.
			if (fragment.users != null && fragment.users.size() > 0) {
				intent.putExtra("select_list", fragment.users);
			}
			// Started through the fragment, so the result reaches the fragment's onActivityResult
			// with request code 11.
			fragment.startActivityForResult(intent, 11);
		} else {
			Toast.makeText(fragment.getActivity(), R.string.no_network, Toast.LENGTH_LONG).show();
		}
	}

}
