/*
 * Starts NotifyDateRunnable on a new thread for every broadcast received, whatever its action. For
 * the add-schedule notification action it also collapses the status bar, opens AllEdit with the
 * current time as "starttime" and logs a MobclickAgent event.
 */
package com.sollerix.coco.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.notification.StatusBarCollapser;

import java.util.Calendar;

public class NotifyDateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		new Thread(new NotifyDateRunnable(this, context)).start();
		if (intent.getAction().equals("notify.click.add.schedule.action")) {
			StatusBarCollapser.collapseStatusBar(context);
			Intent i = new Intent(context, AllEdit.class);
			i.putExtra("starttime", Calendar.getInstance().getTimeInMillis());
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			MobclickAgent.onEvent(context, "621_NotifyWeekCalendar", "点击添加日程");
		}
	}
	



}
