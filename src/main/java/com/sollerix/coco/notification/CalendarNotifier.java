/*
 * Builds the persistent weekly calendar notification. It shows today's solar day, its lunar or
 * festival label and a schedule and to-do summary, plus the weekday, date, lunar label and
 * schedule mark for each of the next two days. showWeekNotification drives the flow through
 * buildLunarText and buildScheduleNote, then reads the static hasSchedule flag that
 * buildScheduleNote leaves behind. The notification uses id 300; when the week preference is off,
 * it is cancelled instead.
 */
package com.sollerix.coco.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.sollerix.android.system.calendar.provider.ScheduleQuery;
import com.sollerix.android.system.calendar.preference.CalendarSelection;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LunarCalendar;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.g.NotifyPrefs;
import com.sollerix.coco.groupcalendar.sync.ScheduleSync;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.manager.HolidayManager;
import com.sollerix.coco.receiver.NotifyDateReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CalendarNotifier {

	/**
	 * Index i of each of these four arrays names the views of the same following day, so the
	 * arrays must match the two-iteration loop.
	 */
	private static int[] weekTextIds = new int[] {R.id.week_text1,
			R.id.week_text2};

	private static int[] solarTextIds = new int[] {R.id.solar_text1,
			R.id.solar_text2};

	private static int[] lunarTextIds = new int[] {R.id.lunar_text1,
			R.id.lunar_text2};

	private static int[] markIds = new int[] {R.id.mark1, R.id.mark2};

	/**
	 * Shared static result, written by buildScheduleNote and read by showWeekNotification only
	 * after that call.
	 */
	private static boolean hasSchedule = false;

	/**
	 * Counts schedules for the given day from the primary, group, Google and visible system
	 * calendars. It adds unfinished to-dos when the day is today and returns both counts as text.
	 */
	private static String buildScheduleNote(Context context, Calendar todayCal) {
		hasSchedule = false;
		ScheduleDao scheduleDao = new ScheduleDao(context);
		Calendar365 primaryCalendar = scheduleDao.getPrimaryCalendar();

		List<Schedule> schedules = new ArrayList<Schedule>();
		int unfinished = 0;

		// Load the schedules of the primary calendar for the requested day.
		if (primaryCalendar != null) {
			// When there is no primary calendar nothing is loaded, so the schedule count stays 0.
			schedules = scheduleDao.getSchedulesForDayOfCalendar(
					todayCal.getTime(), primaryCalendar.getId());
			// get group schedules for today
			ScheduleSync scheduleSync = new ScheduleSync(context);
			List<Schedule> groupSchedules = scheduleSync
					.getGroupSchedules(todayCal.getTime());
			schedules.addAll(groupSchedules);
			// Duplicates are removed only among primary and group schedules; Google and system
			// calendar entries added afterwards are counted as they come.
			schedules = ScheduleAlarmHelper.removeDuplicateSchedules(context,
					schedules);

			List<Long> calendarIds = scheduleDao.getGoogleCalendarIds();

			// Get all Google schedules for this day
			if (calendarIds.size() > 0) {
				for (Long calendarId : calendarIds) {
					schedules.addAll(scheduleDao
							.getSchedulesForDayOfCalendar(todayCal.getTime(),
									calendarId));
				}
			}
			ScheduleQuery scheduleQuery = new ScheduleQuery(context);
			Long[] selectedCalendarIds = new CalendarSelection(context)
					.getVisibleIds();
			if (selectedCalendarIds != null) {
				schedules
						.addAll(scheduleQuery.querySchedules(todayCal,
								selectedCalendarIds));
			}
		}

		// 获取今天待办事项总数
		Calendar now = Calendar.getInstance();
		// countUnfinished takes no date, so it is used only when todayCal falls on the current
		// date; other days show 0 to-dos.
		boolean isNow = (now.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR))
				&& (now.get(Calendar.MONTH) == todayCal.get(Calendar.MONTH))
				&& (now.get(Calendar.DAY_OF_MONTH) == todayCal
						.get(Calendar.DAY_OF_MONTH));
		if (isNow) {
			NoteDao noteDao = new NoteDao(context);
			unfinished = noteDao.countUnfinished();
		}

		// build text
		String notice = "日程("
				+ (schedules == null || schedules.size() <= 99 ? "" + schedules.size() : "99+")
				+ ")  " + "待办("
				+ (unfinished <= 99 ? "" + unfinished : "99+") + ")";
		if ((schedules != null && schedules.size() > 0) || unfinished > 0) {
			hasSchedule = true;
		} else {
			hasSchedule = false;
		}
		return notice;
	}

	/**
	 * Picks one label for a day in order of precedence. First comes the lunar day name, or the
	 * month name on a lunar first day; then a solar term, shuJiu or fu day; finally a lunar
	 * festival or special solar day overrides it.
	 */
	public static String buildLunarText(Context context,
			Calendar now, LunarDate lunar) {
		LunarCalendar lunarCalendar = new LunarCalendar(context);
		int weekday = now.get(Calendar.DAY_OF_WEEK);
		int day = now.get(Calendar.DAY_OF_MONTH);
		// Each solar month holds two terms, indexed from the 0-based month, so March (month 2)
		// looks up terms 4 and 5.
		int[] termDays = new int[] {
				lunarCalendar.getTermDay(now.get(Calendar.YEAR),
						(now.get(Calendar.MONTH) + 1) * 2 - 2),
				lunarCalendar.getTermDay(now.get(Calendar.YEAR),
						(now.get(Calendar.MONTH) + 1) * 2 - 1) };
		Map<Integer, String> shuJiuDays = lunarCalendar.getShuJiuDays(
				now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
		Map<Integer, String> fuDays = lunarCalendar.getFuDays(
				now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
		int mMonth = lunar.getMonth(), mDay = lunar.getDay(), daysOfMonth;
		// The month length passed to the festival lookup comes from the leap-month table when the
		// lunar month is a leap month.
		if (lunar.isLeap()) {
			daysOfMonth = LunarDate.getLeapMonthDays(lunar.getYear());
		} else {
			daysOfMonth = LunarDate.getMonthDays(lunar.getYear(),
					lunar.getMonth() + 1);
		}

		String lunarText = "";
		// On the first day of a lunar month, the full month text is shown instead of the day name,
		// prefixed with 闰 for a leap month.
		if (lunar.getDay() == 1) {
			// 特殊处理农历每月一日
			now.set(Calendar.DATE, day);
			lunar.setFromCalendar(now);
			lunarText = lunar.isLeap() ? "闰" + lunar.toString() : lunar
					.toString();
		} else {
			lunarText = LunarDate.getDayName(mDay);
		}

		if (day == termDays[0] || day == termDays[1]) {
			// 当天是节气
			String jieQi = lunarCalendar.getDayLabel(now.get(Calendar.YEAR),
					now.get(Calendar.MONTH) + 1, day);
			// A label of one character or less is treated as no term.
			if (jieQi.length() > 1)
				lunarText = jieQi;
		} else if (shuJiuDays.containsKey(day)) {
			// 当天是数九
			lunarText = shuJiuDays.get(day);
		} else if (fuDays.containsKey(day)) {
			// 当天是三伏
			lunarText = fuDays.get(day);
		}

		// 如果有对应的节日,则替换成节日名字
		HolidayManager holidayManager = new HolidayManager();
		String toppicName = holidayManager.getLunarFestivalName(mMonth, mDay,
				daysOfMonth);
		// When there is no lunar festival, a special solar day, looked up with the 0-based month,
		// may replace the label.
		if (toppicName.length() <= 1) {
			toppicName = holidayManager.getSpecialDayName(now.get(Calendar.MONTH), day, weekday);
			if (toppicName.length() > 1) {
				lunarText = toppicName;
			}
		} else {
			// On 1 January the special-day name wins over any lunar festival and is used even if
			// it is empty.
			if (now.get(Calendar.MONTH) + 1 == 1 && day == 1) {
				lunarText = holidayManager.getSpecialDayName(now.get(Calendar.MONTH), day, weekday);
			} else {
				lunarText = toppicName;
			}
		}

		return lunarText;
	}

	public static void showWeekNotification(Context context) {
		NotifyPrefs prefs = new NotifyPrefs(context);
		// With the week option off, the existing notification is removed and nothing is built.
		if(!prefs.isNotifyWeekCalendar()){
			cancelWeekNotification(context);
			return;
		} 
		
		CharSequence tickerText = "";
		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.notify_icon,
				tickerText, when);
		// FLAG_NO_CLEAR keeps the notification when the user clears all notifications.
		notification.flags = Notification.FLAG_NO_CLEAR;

		RemoteViews view = new RemoteViews(context.getPackageName(),
				R.layout.notify_week_layout);

		Calendar todayCal = Calendar.getInstance();
		LunarDate todayLunar = new LunarDate(todayCal);

		// 设置今日信息
		view.setTextViewText(R.id.today_solar,
				String.valueOf(todayCal.get(Calendar.DAY_OF_MONTH)));
		view.setTextViewText(R.id.today_lunar,
				buildLunarText(context, todayCal, todayLunar));
		view.setTextViewText(R.id.today_schedule_note,
				buildScheduleNote(context, todayCal));

		// This is valid only because buildScheduleNote ran just above for the same day.
		if (hasSchedule) {
			view.setTextViewText(R.id.today_has_plan, "今日有安排～");
		} else {
			view.setTextViewText(R.id.today_has_plan, "已无安排,真棒!");
		}
		ScheduleDao scheduleDao = new ScheduleDao(context);
		long primaryCalendarId = scheduleDao.getPrimaryCalendarId();
		// The flags are looked up below by the day of month of each following day.
		boolean[] scheduleFlags = ScheduleAlarmHelper.getScheduleFlags(context,
				todayCal, 7, primaryCalendarId);

		for (int i = 0; i < 2; i++) {

			// todayCal is moved forward in place, so slot 0 shows tomorrow and slot 1 the day
			// after; it is not reset afterwards.
			todayCal.add(Calendar.DATE, 1);
			LunarDate otherLunar = new LunarDate(todayCal);

			view.setTextViewText(weekTextIds[i],
					DateUtils.getWeekdayName(todayCal.get(Calendar.DAY_OF_WEEK)));
			view.setTextViewText(solarTextIds[i],
					String.valueOf(todayCal.get(Calendar.DAY_OF_MONTH)));
			view.setTextViewText(lunarTextIds[i],
					buildLunarText(context, todayCal, otherLunar));
			if (scheduleFlags[todayCal.get(Calendar.DAY_OF_MONTH)]) {
				view.setImageViewResource(markIds[i], R.drawable.orange_point);
			} else {
				view.setImageViewResource(markIds[i], 0);
			}
		}

		// 设置跳转添加日程的页面
		Intent addIntent = new Intent();
		addIntent.setClass(context, NotifyDateReceiver.class);
		addIntent.setAction("notify.click.add.schedule.action");
		// Tapping the add area sends a broadcast to NotifyDateReceiver instead of opening an
		// activity.
		PendingIntent addPending = PendingIntent.getBroadcast(context, 0,
				addIntent, 0);
		view.setOnClickPendingIntent(R.id.add_layout, addPending);

		notification.contentView = view;

		// 设置通知栏点击跳转的页面
		Intent toCalendarMainIntent = new Intent(context, MainTab.class);
		toCalendarMainIntent.putExtra("notify_week", true);
		toCalendarMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent calendarPending = PendingIntent.getActivity(context, 300,
				toCalendarMainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.contentIntent = calendarPending;

		notificationManager.notify(300, notification);
	}
	
	public static void cancelWeekNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(300);
	}

}
