/*
 * Toggles the week-calendar notification: the activity's weekSwitchOn field is flipped and saved
 * to the notification preferences, then the notification is shown by a background task or
 * cancelled, with the switch image and an analytics event to match.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.notification.CalendarNotifier;
import com.sollerix.coco.g.NotifyPrefs;

class NotificationBarSwitchClick implements View.OnClickListener {
	final CalendarSetup activity;
	final NotifyPrefs settings;
	final ImageView switchIcon;

	NotificationBarSwitchClick(CalendarSetup activity, NotifyPrefs settings, ImageView switchIcon) {
		this.activity = activity;
		this.settings = settings;
		this.switchIcon = switchIcon;
	}

	public void onClick(View v) {
		// The activity's in-memory flag, not a read of the stored setting, decides the new state.
		activity.weekSwitchOn = !activity.weekSwitchOn;
		settings.setNotifyWeekCalendar(activity.weekSwitchOn);
		if (activity.weekSwitchOn) {
			switchIcon.setBackgroundResource(R.drawable.group_create_switch_on);
			// Showing the notification runs in CalendarSyncTask off the main thread; cancelling is
			// done inline.
			new CalendarSyncTask(activity).execute(new Void[0]);
			MobclickAgent.onEvent(activity, "600_CalendarSetup", "通知栏视图显示-开");
		} else {
			switchIcon.setBackgroundResource(R.drawable.group_create_switch_off);
			CalendarNotifier.cancelWeekNotification(activity);
			MobclickAgent.onEvent(activity, "600_CalendarSetup", "通知栏视图显示-关");
		}
	}
}
