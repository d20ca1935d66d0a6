/*
 * Arms one system alarm for punch-task reminders, choosing either a stored snooze or the nearest
 * due task time. loadAlarm turns a task from PunchTaskManager into an AlarmItem, and
 * nextTriggerCalendar turns its hour, minute and repeat days into the next firing instant.
 * rescheduleNext prefers the snooze kept in the "PunchTaskAlarm" preferences over findNextAlarm's
 * earliest candidate, hands the winner to setAlarm, or cancels when there is none. The entry
 * points schedule, setSnooze, updateAlarm, rescheduleAlarm and dismiss (the last only for an id
 * other than -1) first change snooze or task state and then end in rescheduleNext. The keys
 * snooze_id and snooze_time are written together and removed together.
 */
package com.sollerix.coco.punchtask.alarms;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcel;
import android.text.format.DateFormat;

import com.funambol.util.v;
import com.sollerix.coco.punchtask.PunchTaskManager;
import com.sollerix.coco.punchtask.TaskItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PunchTaskAlarms {
	/**
	 * Computes this alarm's next trigger time and, when the alarm is enabled, drops a snooze set
	 * for later than that time, then re-arms whichever alarm is next overall; the returned value
	 * is this alarm's own trigger time, not necessarily the one armed.
	 */
	public static long schedule(Context context, AlarmItem alarm) {

		long time = computeTriggerTime(alarm);

		if (alarm.enabled) {
			clearExpiredSnooze(context, time);
		}

		rescheduleNext(context);
		return time;
	}

	private static long computeTriggerTime(AlarmItem alarm) {

		Calendar c = nextTriggerCalendar(alarm.hour, alarm.minute, alarm.repeat);
		return c.getTimeInMillis();
	}

	/**
	 * Returns the qualifying task alarm with the smallest trigger time, or null if no task
	 * qualifies; ties keep the first one seen because the comparison is strict.
	 */
	public static AlarmItem findNextAlarm(Context context) {
		long now = System.currentTimeMillis();
		Map<String, TaskItem> taskMap = PunchTaskManager.loadTaskMap(context);
		List<TaskItem> tempTaskItems = new ArrayList<TaskItem>(
				taskMap.values());
		AlarmItem result = null;
		AlarmItem alarm = null;
		long nearest = Long.MAX_VALUE;
		Iterator<TaskItem> iterator = tempTaskItems.iterator();
		while (iterator.hasNext()) {
			TaskItem taskItem = iterator.next();
			if(PunchTaskManager.isCheckedToday(taskItem.getCheckDates()) || !taskItem.alarmEnabled||v.a(taskItem.getTime())||taskItem.getSyncState().equals("d")){
				continue;
			}
			alarm = loadAlarm(context, new Long(taskItem.getId()).intValue());
			// loadAlarm creates each item with triggerTime 0, so the next trigger is computed here
			// from its hour, minute and repeat days.
			if (alarm.triggerTime == 0) {
				alarm.triggerTime = computeTriggerTime(alarm);
			} else if (alarm.triggerTime < now) {
				applyAlarm(context, alarm, false);
				continue;
			}

			// nearest starts at Long.MAX_VALUE, so the first candidate always becomes the current
			// result.
			if (alarm.triggerTime < nearest) {
				nearest = alarm.triggerTime;
				result = alarm;
			}
		}
		return result;
	}

	/**
	 * Today's date in the default time zone as yyyy-MM-dd, used by loadAlarm as the date part when
	 * parsing a task's stored time.
	 */
	private static String todayDate() {
		Date time = new Date();
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
				"yyyy-MM-dd");
		return format.format(time);
	}

	private static String formatTime(Context context, Calendar c) {
		// In an English locale a Monday 14:05 reads "Mon 14:05" with the 24-hour setting (k counts
		// hours 1 to 24) and "Mon 2:05 PM" otherwise; a null calendar gives an empty string.
		String skeleton = is24Hour(context) ? "E k:mm" : "E h:mm aa";

		return (c == null) ? "" : (String) DateFormat.format(skeleton, c);
	}

	/**
	 * 计算下一次的闹铃时间
	 * 
	 * @param hour
	 *            存储的闹铃的小时值
	 * @param minute
	 *            存储的闹铃的分钟值
	 * @param daysOfWeek
	 *            每周重复的日期
	 * @return 返回下一次闹铃时间的日历对象
	 */
	static Calendar nextTriggerCalendar(int hour, int minute, RepeatDays daysOfWeek) {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());

		// 得到当前小时值和分钟值
		int nowHour = now.get(Calendar.HOUR_OF_DAY);
		int nowMinute = now.get(Calendar.MINUTE);
		// Passing the stored values through a lenient Calendar normalises out-of-range input:
		// minute 75 reads back as the next hour and minute 15, and hour 25 reads back as hour 1.
		Calendar alCalendar = Calendar.getInstance();
		alCalendar.set(Calendar.HOUR_OF_DAY, hour);
		alCalendar.set(Calendar.MINUTE, minute);
		hour = alCalendar.get(Calendar.HOUR_OF_DAY);
		minute = alCalendar.get(Calendar.MINUTE);

		// 如果存储的闹铃小时值小于当前小时值，或小时值等于当前小时值而分钟值小于等于当前分钟值，则该时间值需要加一天
		if ((hour < nowHour) || (hour == nowHour && minute <= nowMinute)) {
			// At 14:30, a stored 14:30 or 09:00 moves to tomorrow while 14:31 stays today; an
			// equal minute counts as past, so the result is never the current minute.
			now.add(Calendar.DAY_OF_YEAR, 1);
		}
		;

		// 设置闹铃的时、分，秒和毫秒清零
		now.set(Calendar.HOUR_OF_DAY, hour);
		now.set(Calendar.MINUTE, minute);
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);

		// Only a positive offset from nextDayOffset is applied, and adding to DAY_OF_WEEK moves
		// the date forward by whole days across week and month ends.
		int addDays = daysOfWeek.nextDayOffset(now);
		if (addDays > 0)

			now.add(Calendar.DAY_OF_WEEK, addDays);
		return now;
	}

	/**
	 * 关闭闹铃
	 * 
	 * @param context
	 * @param id
	 *            闹铃id
	 */
	public static void dismiss(Context context, int id) {
		// -1 is also the default read for a missing snooze_id, so it is ignored here; any other id
		// clears its own snooze and re-arms the next alarm.
		if (id != -1) {
			clearSnoozeFor(context, id);
			rescheduleNext(context);
		}
	}

	static void setSnooze(Context context, int id, long time) {
		SharedPreferences prefs = context.getSharedPreferences(
				"PunchTaskAlarm", Context.MODE_PRIVATE);

		// Id -1 clears any stored snooze instead of saving one; either way rescheduleNext then
		// arms the snooze if one is present, since it takes precedence over task alarms.
		if (id == -1) {
			clearSnooze(context, prefs);
		} else {
			// 保存延迟信息
			SharedPreferences.Editor ed = prefs.edit();
			ed.putInt("snooze_id", id);
			ed.putLong("snooze_time", time);
			// apply writes to disk asynchronously but updates the in-memory preferences at once,
			// so restoreSnooze inside rescheduleNext already sees the new values.
			ed.apply();
		}
		rescheduleNext(context);
	}

	/**
	 * 更新alarm
	 * 
	 * @param context
	 * @param alarmId
	 *            闹铃id
	 * @param isOpen
	 *            开关状态
	 */
	public static void updateAlarm(Context context, int alarmId, boolean isOpen) {
		// The task's expiry is written or its snooze cleared before re-arming, so rescheduleNext
		// works from the updated state.
		updateAlarmById(context, alarmId, isOpen);
		rescheduleNext(context);
	}

	private static void clearExpiredSnooze(Context context, long time) {
		SharedPreferences prefs = context.getSharedPreferences(
				"PunchTaskAlarm", Context.MODE_PRIVATE);
		// Drops the snooze only when it would fire after the given trigger time: with a trigger at
		// 08:00, a snooze at 08:10 is cleared and one at 07:55 is kept. With no snooze stored, the
		// default 0 never exceeds the time.
		if (time < prefs.getLong("snooze_time", 0)) {
			clearSnooze(context, prefs);
		}
	}

	private static void clearSnooze(Context context, SharedPreferences prefs) {
		int snoozeAlarmId = prefs.getInt("snooze_id", -1);
		// The snooze id doubles as the notification id, so the matching notification is cancelled
		// along with the keys.
		if (snoozeAlarmId != -1) {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(snoozeAlarmId);
		}

		SharedPreferences.Editor ed = prefs.edit();
		ed.remove("snooze_id");
		ed.remove("snooze_time");
		ed.apply();
	}

	private static void setAlarm(Context context, AlarmItem alarm,
			long atTimeInMillis) {

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// cancelAlarm builds an intent with this same action and class, which is what lets it find
		// and cancel the PendingIntent made here.
		Intent intent = new Intent("com.sollerix.coco.punch.task.ALARM_ALERT");

		intent.setClass(context, AlarmReceiver.class);

		// 把需要的参数放到 intent 中传给 AlarmReceiver 接收
		Parcel out = Parcel.obtain();
		// The AlarmItem is flattened to raw Parcel bytes for the extra, and the Parcel is recycled
		// once marshall has copied them out.
		alarm.writeToParcel(out, 0);
		out.setDataPosition(0);
		intent.putExtra("intent.extra.alarm_raw", out.marshall());
		out.recycle();

		intent.putExtra("alarm_id", alarm.alarmId);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, since extras don't
		// count when intents are matched, so each call replaces the armed alarm's extras and time
		// rather than adding a second alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context,
				0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		try {
			// setExact is used from KitKat on, where plain set may be deferred and batched by the
			// system.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				am.setExact(AlarmManager.RTC_WAKEUP, atTimeInMillis, sender);
			} else {
				am.set(AlarmManager.RTC_WAKEUP, atTimeInMillis, sender);
			}
		} catch (Exception e) {
			// Falls back to an inexact alarm when an exact one is refused.
			am.set(AlarmManager.RTC_WAKEUP, atTimeInMillis, sender);
		}

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(atTimeInMillis);
		String timeString = formatTime(context, c);
		clearStatusText(context, timeString);
	}

	private static void applyAlarm(Context context, AlarmItem item, boolean isOpen) {
		if (item != null) {
			if (isOpen) {
				long expire = 0;
				// A one-off alarm with no repeat days stores its next trigger time as the task's
				// expiry; repeating alarms store 0.
				if (!item.repeat.hasAnyDay()) {
					expire = computeTriggerTime(item);
				}
				TaskItem taskItem = PunchTaskManager.getTask(context,
						item.alarmId);
				taskItem.setExpireTime(expire);
				PunchTaskManager.saveTask(context, taskItem);
			} else {
				// Closing an alarm clears a snooze only if that snooze belongs to this alarm id.
				clearSnoozeFor(context, item.alarmId);
			}
		}
	}

	static void clearStatusText(Context context, String timeString) {
	}

	public static long rescheduleAlarm(Context context, AlarmItem item) {
		// Like schedule, but it also clears any snooze belonging to this alarm before the
		// time-based check.
		long time = computeTriggerTime(item);
		if (item.enabled) {
			clearSnoozeFor(context, item.alarmId);
			clearExpiredSnooze(context, time);
		}

		rescheduleNext(context);
		return time;
	}

	public static AlarmItem loadAlarm(Context context, int alarmId) {
		// Defaults to the current hour and minute, which stay in use if the task's time can't be
		// parsed.
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minutes = calendar.get(Calendar.MINUTE);
		AlarmItem item = null;
		TaskItem taskItem = PunchTaskManager.getTask(context,
				alarmId);
		if (taskItem == null) {
			item = null;
		} else {
			try {
				java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				// The task time is read as HH:mm on today's date, and only its hour and minute are
				// kept.
				String targetTimeString = todayDate() + " " + taskItem.getTime();
				Date time = format.parse(targetTimeString);
				calendar.setTime(time);
				hour = calendar.get(Calendar.HOUR_OF_DAY);
				minutes = calendar.get(Calendar.MINUTE);

			} catch (Exception e) {
				e.printStackTrace();
			}
			RepeatDays weekRepeat = new RepeatDays(0);
			ArrayList<Integer> daysArrays = taskItem.getDays();
			// Day j ends up true exactly when it appears in the task's day list; with an empty
			// list setDay is never called and every day keeps the value it was constructed with.
			for (int j = 0; j < 7; j++) {
				for (Integer day : daysArrays) {
					if (j == day) {
						weekRepeat.setDay(j, true);
						break;
					}
					weekRepeat.setDay(j, false);
				}

			}

			item = new AlarmItem();
			item.alarmId = new Long(taskItem.getId()).intValue();

			// Every loaded item is enabled and starts with triggerTime 0, leaving callers to
			// compute or assign the trigger.
			item.enabled = true;

			item.hour = hour;
			item.minute = minutes;

			item.repeat = weekRepeat;

			item.triggerTime = 0;
		}

		return item;
	}

	/**
	 * Passes each alarm whose trigger time has passed to applyAlarm with false, which clears a
	 * snooze held for that id; unlike the other entry points it does not re-arm.
	 */
	public static void checkExpiredAlarms(Context context) {
		long now = System.currentTimeMillis();
		Map<String, TaskItem> taskMap = PunchTaskManager.loadTaskMap(context);
		List<TaskItem> tempTaskItems = new ArrayList<TaskItem>(
				taskMap.values());
		AlarmItem alarm = null;

		for (TaskItem taskItem : tempTaskItems) {
			if (!taskItem.alarmEnabled) {
				continue;
			}

			alarm = loadAlarm(context, new Long(taskItem.getId()).intValue());
			if (alarm.triggerTime != 0 && alarm.triggerTime < now) {
				applyAlarm(context, alarm, false);
			}
		}
	}

	private static void updateAlarmById(Context context, int alarmId, boolean isOpen) {
		AlarmItem item = loadAlarm(context, alarmId);

		applyAlarm(context, item, isOpen);
	}

	/**
	 * 设置下一个闹铃
	 * 
	 * @param context
	 */
	public static void rescheduleNext(Context context) {
		// A stored snooze wins: when restoreSnooze arms it, task alarms are not considered at all.
		if (!restoreSnooze(context)) {
			AlarmItem alarm = findNextAlarm(context);
			if (alarm != null) {
				setAlarm(context, alarm, alarm.triggerTime);
			} else {
				cancelAlarm(context);
			}
		}
	}

	static void clearSnoozeFor(Context context, int alarmId) {
		SharedPreferences prefs = context.getSharedPreferences(
				"PunchTaskAlarm", Context.MODE_PRIVATE);
		int snoozeAlarmId = prefs.getInt("snooze_id", -1);
		if ((snoozeAlarmId != -1) && (snoozeAlarmId == alarmId)) {
			clearSnooze(context, prefs);
		}
	}

	static void cancelAlarm(Context context) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.sollerix.coco.punch.task.ALARM_ALERT");
		intent.setClass(context, AlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context,
				0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(sender);
		clearStatusText(context, "");
	}

	static boolean is24Hour(Context context) {
		return DateFormat.is24HourFormat(context);
	}

	private static boolean restoreSnooze(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"PunchTaskAlarm", Context.MODE_PRIVATE);
		int snoozeAlarmId = prefs.getInt("snooze_id", -1);

		if (snoozeAlarmId != -1) {
			long snoozeTime = prefs.getLong("snooze_time", -1);

			// If the snoozed task no longer exists, loadAlarm returns null and the method returns
			// false, so the nearest task alarm is armed instead while the snooze keys stay stored.
			AlarmItem item = loadAlarm(context, snoozeAlarmId);
			if (item != null) {

				item.triggerTime = snoozeTime;

				setAlarm(context, item, snoozeTime);

				return true;
			}
		}
		return false;
	}

}
