/*
 * Confirms the remind selection by logging the number of selected users under two analytics event
 * IDs, then returns the shared static selection to the caller with RESULT_OK and closes the
 * screen.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ScheduleRemindConfirmListener implements View.OnClickListener {

	final ScheduleRemindAcriviry activity;

	ScheduleRemindConfirmListener(ScheduleRemindAcriviry activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// A null list and an empty list both log the label with a count of 0.
		if (ScheduleRemindAcriviry.selectedUsers != null && ScheduleRemindAcriviry.selectedUsers.size() > 0) {
			MobclickAgent.onEvent(activity, "611_ScheduleRemindAcriviry",
					"确定_选择人数：" + ScheduleRemindAcriviry.selectedUsers.size());
			MobclickAgent.onEvent(activity, "620_ScheduleRemindAcriviry",
					"确定_选择人数：" + ScheduleRemindAcriviry.selectedUsers.size());
		} else {
			MobclickAgent.onEvent(activity, "611_ScheduleRemindAcriviry",
					"确定_选择人数：0");
			MobclickAgent.onEvent(activity, "620_ScheduleRemindAcriviry",
					"确定_选择人数：0");
		}
		Intent intent = new Intent();
		// Passes the same static list the counts came from; the caller reads it under remind_list.
		intent.putExtra("remind_list", ScheduleRemindAcriviry.selectedUsers);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
