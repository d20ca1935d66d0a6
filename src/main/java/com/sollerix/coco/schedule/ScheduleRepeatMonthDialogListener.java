package com.sollerix.coco.schedule;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;

import java.util.Calendar;

class ScheduleRepeatMonthDialogListener implements DialogInterface.OnClickListener {
	final ScheduleRepeatActivity activity;
	final Calendar calendar;

	ScheduleRepeatMonthDialogListener(ScheduleRepeatActivity activity,
			Calendar calendar) {
		this.activity = activity;
		this.calendar = calendar;
	}

	public void onClick(DialogInterface dialog, int which) {
		// pendingType is the option last tapped in the list, recorded by
		// ScheduleRepeatTypeDialogListener.
		switch (activity.pendingType) {
		case 0:
			// Repeat on this date's day of month, e.g. 31 for the 31st.
			activity.monthDay = calendar.get(Calendar.DAY_OF_MONTH);
			MobclickAgent.onEvent(activity, "621_ScheduleRepeatActivity", "每月" + activity.monthDay + "天重复");
			break;

		case 1:
			// -1 stands for the last day of the month
			activity.monthDay = -1;
			MobclickAgent.onEvent(activity, "621_ScheduleRepeatActivity", "每月最后一天重复");
			break;

		default:
			break;
		}
		// The rebuild and summary refresh run on every branch. The default branch keeps the
		// previous monthDay.
		activity.buildRepeatObject();
		activity.summaryText
				.setText(ScheduleAlarmHelper.getRepeatDescription(activity,
						activity.repeatObject, activity.allDay));
	}
}
