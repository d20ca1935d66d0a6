/*
 * Handles the "com.coco.ALARM_ALERT" broadcast for calendar schedule reminders. It looks up the
 * fired alarm by id, gathers all alarms due at the same time and starts AlarmReceiverRunnable on a
 * new thread with this receiver and the context. When the alarm time is at most 30 minutes old, it
 * opens CalendarAlert with those alarms whose schedule still exists and is not in sync state "d".
 * The wake-lock helpers hold at most one lock per instance.
 */
package com.sollerix.coco.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarm;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.CalendarAlert;

import java.util.ArrayList;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
	/** 唤醒锁 */
	PowerManager.WakeLock wakeLock = null;
	List<ScheduleAlarm> alarms;

	/**
	 * Releasing also nulls the field, so a later acquireWakeLock creates a fresh lock instead of
	 * skipping because one was once held.
	 */
	final void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	final void acquireWakeLock(Context context) {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, "CountAlarmLock");
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}
	}

	/**
	 * Nothing is shown when AlarmPrefs turns the pop-up off. NEW_TASK is needed to start an
	 * activity from a receiver's context, and SINGLE_TOP reuses an alert already on top instead of
	 * stacking another.
	 */
	protected void showAlerts(Context context, List<ScheduleAlarm> alarms) {
		synchronized (this) {// 在代码块中获取该实例上的对象锁
			if (new com.sollerix.coco.g.AlarmPrefs(context).isAlertPop() == false) {
				return;
			}
			Intent intent = new Intent(context, CalendarAlert.class);
			intent.putExtra("alarm_list", alarms.toArray());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.coco.ALARM_ALERT")) {

			long scheduleAlarmId = intent.getLongExtra("alarm_id", 0);

			ScheduleAlarmHelper scheduleAlarmHelper = new ScheduleAlarmHelper();

			ScheduleAlarm scheduleAlarm = scheduleAlarmHelper.getAlarm(context,
					scheduleAlarmId);
			// An unknown id ends handling before any thread is started.
			if (scheduleAlarm == null) {
				return;
			}
			alarms = new ArrayList<ScheduleAlarm>();
			alarms = scheduleAlarmHelper.getAlarmsAtSameTime(context, scheduleAlarm);
			new Thread(new AlarmReceiverRunnable(this, context)).start(); 

			long currentTime = System.currentTimeMillis();
			long alarmTime = intent.getLongExtra("alarm_time", 0);
			String alarmTopic = intent.getStringExtra("alarm_topic");
			String alarmLable = intent.getStringExtra("alarm_label");
			int alarmBeforeTime = intent.getIntExtra("alarm_before_time", 0);
			// Late deliveries are dropped: for an alarm at 10:00 the alert shows if received by
			// 10:30 but not at 10:31, and a missing alarm_time extra reads as 0 and never passes.
			if (alarmTime >= currentTime - 1800 * 1000L) {

				String alertRingPath = new com.sollerix.coco.g.AlarmPrefs(context).getAlertRingPath();
				List<ScheduleAlarm> filterAlarm = new ArrayList<ScheduleAlarm>();

				ScheduleDao scheduleDao = new ScheduleDao(context);
				for (ScheduleAlarm alarm : alarms) {
					Schedule tmpSchedule = scheduleDao.getScheduleById(alarm
							.getScheduleId());
					if (tmpSchedule != null
							&& tmpSchedule.getSyncState().equals("d") == false) {
						filterAlarm.add(alarm);
					}
				}
				if (filterAlarm == null || filterAlarm.size() == 0) {
					return;
				}

				showAlerts(context, filterAlarm);
			}

		}
	}

}
