/*
 * Builds display text for schedule repeat rules and time ranges, partly from string resources and
 * partly from Chinese literals. It also computes per-day flags that mark which days of a month, or
 * of a span of days, have something to show, and it reads and writes reminder rows in the
 * schedule_alarm table of a content provider. The static helpers work on Schedule and
 * BaseRepeatObject values; getScheduleFlags and removeDuplicateSchedules also read through
 * ScheduleDao and other stores. The instance methods share one provider URI and one column
 * pairing. toContentValues writes ScheduleAlarm fields into columns, and cursorToAlarms reads them
 * back with the same pairing, so the two must change together.
 */
package com.sollerix.android.calendar365.calendar;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.Toast;

import com.funambol.util.v;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.calendar.repeat.DailyRepeatExpander;
import com.sollerix.android.calendar365.calendar.repeat.MonthDayMarker;
import com.sollerix.android.calendar365.calendar.repeat.ScheduleRepeatExpander;
import com.sollerix.android.system.calendar.provider.ScheduleQuery;
import com.sollerix.android.system.calendar.preference.CalendarSelection;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.groupcalendar.sync.ScheduleSync;
import com.sollerix.coco.manager.AlarmScheduler;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The class declares no fields, so an instance keeps no state between calls, and creating a new
 * one for each operation is equivalent to reusing one.
 */
public class ScheduleAlarmHelper {
	/**
	 * Returns the start instant in epoch milliseconds. For repeat type 0 this is the schedule's
	 * own start date. Otherwise it is the start of the first instance that DailyRepeatExpander
	 * produces for a one-element list. If the expansion yields nothing, it returns 0.
	 */
	public static long getFirstOccurrenceTime(Schedule s) {
		long begin_time = 0;
		if (s.getRepeatType() == 0) {
			begin_time = s.getStartDate().getTime();
		} else {
			List<Schedule> schedules = new ArrayList<Schedule>();
			schedules.add(s);
			Calendar beginCal = Calendar.getInstance();
			beginCal.setTimeInMillis(s.getStartDate().getTime());
			// Expansion begins at midnight of the start day rather than at the start instant, so
			// an occurrence at any clock time on that day lies after the lower bound.
			beginCal.set(Calendar.HOUR_OF_DAY, 0);
			beginCal.set(Calendar.MINUTE, 0);
			beginCal.set(Calendar.SECOND, 0);
			beginCal.set(Calendar.MILLISECOND, 0);
			DailyRepeatExpander repeatExpander = new DailyRepeatExpander();
			schedules = repeatExpander.expandSchedules(schedules, beginCal.getTime());
			
			if (schedules.size() > 0) {
				begin_time = schedules.get(0).getStartDate().getTime();
			}
		}
		return begin_time;
	}
	
	/**
	 * Pairs getters with columns as written, for example getSnoozeTime goes into alarm_id and
	 * getTriggerTime into user_id. cursorToAlarms reverses exactly this pairing, so a change here
	 * must be mirrored there, or stored alarms will come back with swapped fields.
	 */
	private ContentValues toContentValues(ScheduleAlarm scheduleAlarm) {
		ContentValues values = new ContentValues();
        values.put("alarm_id", scheduleAlarm.getSnoozeTime());
        values.put("before_minutes", scheduleAlarm.getType());
        values.put("created", scheduleAlarm.getStartDate().getTime());
        values.put("modified", scheduleAlarm.getEndDate().getTime());
        values.put("sync_state", scheduleAlarm.getNote());
        values.put("schedule_id", scheduleAlarm.getScheduleId());
        values.put("user_id", scheduleAlarm.getTriggerTime());
        // A null trigger date or finish date is stored as 0 rather than left out. getExpiredAlarms
        // and getAlarmsAtSameTime filter on next_alarm > 0, so such rows never match them.
        if (scheduleAlarm.getTriggerDate() != null)
        	values.put("next_alarm", scheduleAlarm.getTriggerDate().getTime());
        else values.put("next_alarm", 0);
        if (scheduleAlarm.getFinishDate() != null)
        	values.put("schedule_time", scheduleAlarm.getFinishDate().getTime());
        else values.put("schedule_time", 0);
        return values;
	}
	
	/**
	 * Maps a Calendar weekday constant to a three-letter code. These are the same codes that
	 * getRepeatSummary splits on ':' and turns back into weekday names. Any other input returns an
	 * empty string.
	 */
	public static String getWeekdayCode(int weekdayCode) {
		String weekdayResult;
    	switch (weekdayCode) {
    		case Calendar.MONDAY:
    			weekdayResult = "MON";
    			break;
    		case Calendar.TUESDAY: 
    			weekdayResult = "TUE";
    			break;
    		case Calendar.WEDNESDAY:
    			weekdayResult = "WED";
    			break;
    		case Calendar.THURSDAY:
    			weekdayResult = "THU";
    			break;
    		case Calendar.FRIDAY:
    			weekdayResult = "FRI";
    			break;
    		case Calendar.SATURDAY:
    			weekdayResult = "SAT";
    			break;
    		case Calendar.SUNDAY:
    			weekdayResult = "SUN";
    			break;
    		default:
    			weekdayResult = "";
    	} 
    	return weekdayResult;
    }
	
	/**
	 * Picks the longer getRepeatSummary text when a repeating rule has any extra detail: a
	 * frequency above 1, a repeat count, a stop time, or more than one parsed weekday. Type 31
	 * also takes the summary when v.a accepts the repeat month day. Every other case, including
	 * type 0, falls back to the shorter getRepeatTitle.
	 */
	public static String getRepeatDescription(Context context, BaseRepeatObject schedule, boolean showLunar) {
		if ((schedule.getRepeatType() != 0 && (schedule.getRepeatFrequency() > 1 
				|| schedule.getRepeatCount() != 0 
				|| schedule.getRepeatStopTime() != null
				|| ScheduleRepeatExpander.parseWeekDays(schedule.getRepeatDay()).size() > 1))
				|| (schedule.getRepeatType() == 31 && v.a(schedule.getRepeatMonthDay()))){
			return getRepeatSummary(context, schedule, showLunar);
		} else {
			return getRepeatTitle(context, schedule, showLunar);
		}
	}
	
	/**
	 * Formats the span from the start date to start plus duration as one or two lines. A timed
	 * span that crosses days gets a start marker, a line break, and then the end date and time
	 * with an end marker. An all-day span shows dates only.
	 */
	public static String getTimeRangeText(boolean allday, BaseRepeatObject schedule) {
		StringBuilder timeSb = new StringBuilder();
    	java.text.SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    	Calendar today = Calendar.getInstance();
    	Calendar startCal = Calendar.getInstance();
    	Calendar endCal = Calendar.getInstance();
    	startCal.setTime(schedule.getStartDate());
    	// Duration is in seconds and is widened to milliseconds with 1000L. For example, a 09:00
    	// start with 5400 seconds ends at 10:30.
    	endCal.setTimeInMillis(schedule.getStartDate().getTime() + 1000L * schedule.getDuration());
    	// The short numeric date pattern is used only when start, end and the current moment all
    	// fall in one year. In that case a same-day timed event like the example above reads as
    	// date, weekday, then "09:00 ~ 10:30".
    	if (CalendarUtils.isSameYear(startCal, endCal) && CalendarUtils.isSameYear(startCal, today)) {
	    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd");
	    	timeSb.append(dateFormat.format(startCal.getTime()));
    		timeSb.append(" ");
    		timeSb.append(DateUtils.getWeekdayName(startCal.get(Calendar.DAY_OF_WEEK)));
	    	if (allday) {
				if (!CalendarUtils.isSameDay(startCal, endCal)) {
					timeSb.append(" - ");
					timeSb.append(dateFormat.format(endCal.getTime()));
					timeSb.append(" ");
					timeSb.append(DateUtils.getWeekdayName(endCal.get(Calendar.DAY_OF_WEEK)));
				}
			} else {
				if (!CalendarUtils.isSameDay(startCal, endCal)) {
					timeSb.append(" ");
					timeSb.append(format.format(startCal.getTime()));
		    		timeSb.append(" 开始");
					timeSb.append("\n");
					timeSb.append(dateFormat.format(endCal.getTime()));
		    		timeSb.append(" ");
		    		timeSb.append(DateUtils.getWeekdayName(endCal.get(Calendar.DAY_OF_WEEK)));
		    		timeSb.append(" ");
					timeSb.append(format.format(endCal.getTime()));
					timeSb.append(" 结束");
				} else {
					// A zero duration makes the end equal the start, so only the start time is
					// printed, with no range.
					if (startCal.getTimeInMillis() == endCal.getTimeInMillis()) {
						timeSb.append(" ");
						timeSb.append(format.format(startCal.getTime()));
					} else {
						timeSb.append(" ");
						timeSb.append(format.format(startCal.getTime()));
						timeSb.append(" ~ ");
						timeSb.append(format.format(endCal.getTime()));
					}
				}
			}
		} else {
	    	// When the years differ, the full pattern with Chinese year, month and day markers is
	    	// used, and the remaining branches decide how much of the end to print.
	    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	    	timeSb.append(dateFormat.format(startCal.getTime()));
    		timeSb.append(" ");
    		timeSb.append(DateUtils.getWeekdayName(startCal.get(Calendar.DAY_OF_WEEK)));
	    	if (CalendarUtils.isSameYear(startCal, endCal)) {
		    	if (allday) {
					if (CalendarUtils.isSameMonth(startCal, endCal)) {
						if (!CalendarUtils.isSameDay(startCal, endCal)) {
							// For an all-day span inside one month, the pattern is switched to
							// day-only, so the end shows just its day number and weekday after the
							// dash.
							dateFormat.applyPattern("dd日");
							timeSb.append(" - ");
							timeSb.append(dateFormat.format(endCal.getTime()));
							timeSb.append(" ");
							timeSb.append(DateUtils.getWeekdayName(endCal.get(Calendar.DAY_OF_WEEK)));
						}
					} else {
						timeSb.append(" ");
	    	    		timeSb.append(format.format(startCal.getTime()));
			    		timeSb.append(" 开始");
						timeSb.append("\n");
						timeSb.append(dateFormat.format(endCal.getTime()));
			    		timeSb.append(" ");
			    		timeSb.append(DateUtils.getWeekdayName(endCal.get(Calendar.DAY_OF_WEEK)));
			    		timeSb.append(" ");
						timeSb.append(format.format(endCal.getTime()));
						timeSb.append(" 结束");
					}
				} else {
					if (!CalendarUtils.isSameDay(startCal, endCal)) {
						timeSb.append(" ");
						timeSb.append(format.format(startCal.getTime()));
			    		timeSb.append(" 开始");
						timeSb.append("\n");
						timeSb.append(dateFormat.format(endCal.getTime()));
			    		timeSb.append(" ");
			    		timeSb.append(DateUtils.getWeekdayName(endCal.get(Calendar.DAY_OF_WEEK)));
			    		timeSb.append(" ");
						timeSb.append(format.format(endCal.getTime()));
						timeSb.append(" 结束");
					} else {
						if (startCal.getTimeInMillis() == endCal.getTimeInMillis()) {
							timeSb.append(" ");
							timeSb.append(format.format(startCal.getTime()));
						} else {
							timeSb.append(" ");
							timeSb.append(format.format(startCal.getTime()));
							timeSb.append(" - ");
							timeSb.append(format.format(endCal.getTime()));
						}
					}
				}
	    	} else {
	    		// Start and end are in different years. The all-day form appends the start marker
	    		// directly after the weekday with no clock time, while the timed form includes
	    		// both clock times.
	    		if (allday) {
	    			timeSb.append(" 开始");
					timeSb.append("\n");
					timeSb.append(dateFormat.format(endCal.getTime()));
		    		timeSb.append(" ");
		    		timeSb.append(DateUtils.getWeekdayName(endCal.get(Calendar.DAY_OF_WEEK)));
		    		timeSb.append(" 结束");
	    		} else {
					timeSb.append(" ");
		    		timeSb.append(format.format(startCal.getTime()));
		    		timeSb.append(" 开始");
					timeSb.append("\n");
					timeSb.append(dateFormat.format(endCal.getTime()));
		    		timeSb.append(" ");
		    		timeSb.append(DateUtils.getWeekdayName(endCal.get(Calendar.DAY_OF_WEEK)));
		    		timeSb.append(" ");
					timeSb.append(format.format(endCal.getTime()));
					timeSb.append(" 结束");
	    		}
			}
		}
    	return timeSb.toString();
	}
	
	// Drops shared copies from other calendars that already exist in the primary calendar
	public static List<Schedule> removeDuplicateSchedules(Context context,
			List<Schedule> schedules) {
		ScheduleDao dao = new ScheduleDao(context);
		long primaryCalendarId = dao.getPrimaryCalendarId();
		List<Schedule> filteredSchedules = new ArrayList<Schedule>();
		// Each schedule is checked against the whole input list, so the cost grows with the square
		// of the list size. Schedules in the primary calendar, and those whose access type is
		// neither 92 nor 91, are kept unconditionally.
		for (Schedule schedule : schedules) {
			boolean found = false;
			if (schedule.getCalendarId() != primaryCalendarId &&
					(schedule.getAccessType() == 92
						|| schedule.getAccessType() == 91)) {
				for (Schedule s : schedules) {
					if (s.getCalendarId() == primaryCalendarId &&
						(s.getAccessType() == 92
							|| s.getAccessType() == 91) &&
							s.getShareUuid().equals(schedule.getUuid())) {
						found = true;
						break;
					}
				}
			}
			if (!found) {
				filteredSchedules.add(schedule);
			}
		}
		return filteredSchedules;
	}
	
	/**
	 * Converts every row of the cursor into a ScheduleAlarm, using the inverse of the
	 * toContentValues pairing, and closes the cursor when it is done. A null cursor yields an
	 * empty list.
	 */
	private List<ScheduleAlarm> cursorToAlarms(Cursor cursor) {
		List<ScheduleAlarm> alarms = new ArrayList<ScheduleAlarm>();
		if (null != cursor) {
			// Column indexes are looked up once before the loop. The _id column fills alarmId,
			// which updateAlarm and updateAlarms later use as their selection key.
			int idIndex = cursor.getColumnIndex("_id");
			int alarmIdIndex = cursor.getColumnIndex("alarm_id");
			int typeIndex = cursor.getColumnIndex("before_minutes");
			int createdIndex = cursor.getColumnIndex("created");
			int modifiedIndex = cursor.getColumnIndex("modified");
			int noteIndex = cursor.getColumnIndex("sync_state");
			int scheduleIdIndex = cursor.getColumnIndex("schedule_id");
			int triggerTimeIndex = cursor.getColumnIndex("user_id");
			int nextAlarmIndex = cursor.getColumnIndex("next_alarm");
			int scheduleTimeIndex = cursor.getColumnIndex("schedule_time");
			for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
				ScheduleAlarm alarm = new ScheduleAlarm();
				alarm.setAlarmId(cursor.getLong(idIndex));
				alarm.setStartDate(new Date(cursor.getLong(createdIndex)));
				alarm.setEndDate(new Date(cursor.getLong(modifiedIndex)));
				alarm.setNote(cursor.getString(noteIndex));
				alarm.setScheduleId(cursor.getLong(scheduleIdIndex));
				alarm.setTriggerTime(cursor.getLong(triggerTimeIndex));
				alarm.setSnoozeTime(cursor.getLong(alarmIdIndex));
				alarm.setType(cursor.getInt(typeIndex));
				// A stored 0 comes back as a Date at epoch zero, not as null. Callers therefore
				// see a non-null trigger date and finish date on every alarm read here.
				alarm.setTriggerDate(new Date(cursor.getLong(nextAlarmIndex)));
				alarm.setFinishDate(new Date(cursor.getLong(scheduleTimeIndex)));
				alarms.add(alarm);
			}
			cursor.close();
		}
		return alarms;
	}
	
	/**
	 * Passes a dayCount of 0, which makes the range the whole month containing d.
	 */
	public static boolean[] getScheduleFlags(Context context, Calendar d, long calendarId) {
		return getScheduleFlags(context, d, 0, calendarId);
	}
	
	/**
	 * Returns an array indexed by day of month, with true marking a day that has something to
	 * show. A calendar that is found and writable merges several sources by OR. A missing or
	 * read-only calendar takes its flags only from MonthDayMarker over this calendar. Index 0 is
	 * set to true on every return.
	 */
	public static boolean[] getScheduleFlags(Context context, Calendar d, int dayCount, long calendarId) {
		long start = System.currentTimeMillis();
		ScheduleDao dao = new ScheduleDao(context);
		Calendar c = (Calendar)d.clone();
		// With dayCount == 0 the range is the whole month of d. Otherwise it is dayCount days starting at
		// d's midnight. For example, dayCount = 7 with d on the 10th gives the 10th 00:00:00 to the
		// 16th 23:59:59.
		if (dayCount == 0) c.set(Calendar.DAY_OF_MONTH, 1);
		
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		Date fromDate = (Date)c.getTime().clone();
		// Adding one month or dayCount days and then stepping back one second gives an inclusive
		// end at 23:59:59 of the last day.
		if (dayCount == 0) c.add(Calendar.MONTH, 1);
		else c.add(Calendar.DATE, dayCount);
		c.add(Calendar.SECOND, -1);
		Date toDate = (Date)c.getTime().clone();
		// Because indexes are day numbers, a span of days that crosses a month end writes the next
		// month's days to their own numbers. For example, the 1st and 2nd mark indexes 1 and 2.
		boolean[] flags = new boolean[43];
		Calendar365 currentCalendar = dao.getCalendarById(calendarId);
		boolean mainCalendarIsWritable = currentCalendar != null ? currentCalendar.isWritable() : false;
		
		if (mainCalendarIsWritable) {
			CalendarSelection calsel = new CalendarSelection(context);
			// Schedules from visible system calendars are added only when system calendar display
			// is enabled and visible ids exist.
			if (calsel.isSystemCalendarDisplay()) {
				Long[] ids = calsel.getVisibleIds();
				if (ids != null) {
					ScheduleQuery query = new ScheduleQuery(context);
					List<Schedule> schedules = query.querySchedules(new Date(fromDate.getTime() - 1), toDate, ids);
					if (schedules != null) {
						Calendar startCal = Calendar.getInstance();
						Calendar endCal = Calendar.getInstance();
						for (Schedule schedule : schedules) {
							if (schedule.isAllDay()) {
								Calendar dayCal = Calendar.getInstance();
								// All-day events are read in UTC, so the day taken from startDate2
								// does not shift with the device's time zone.
								dayCal.setTimeZone(TimeZone.getTimeZone("UTC"));
								dayCal.setTime(schedule.getStartDate2());
								flags[dayCal.get(Calendar.DAY_OF_MONTH)] = true;
							} else {
								// Clips each timed event to the queried range before walking it,
								// so days outside the range are not visited.
								long st = Math.max(fromDate.getTime(), schedule.getStartDate2().getTime());
								long et = Math.min(toDate.getTime(), schedule.getEndDate().getTime());
								startCal.setTimeInMillis(st);
								endCal.setTimeInMillis(et);
								// Comparing the year first keeps the walk correct across a year
								// boundary, where the day of year starts over. For example, an
								// event from 22:00 to 01:00 the next day marks both days, because
								// the end day is included.
								while (startCal.get(Calendar.YEAR) < endCal.get(Calendar.YEAR)
										|| (startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR)
										&& startCal.get(Calendar.DAY_OF_YEAR) <= endCal.get(Calendar.DAY_OF_YEAR))) {
									flags[startCal.get(Calendar.DAY_OF_MONTH)] = true;
									startCal.add(Calendar.DAY_OF_YEAR, 1);
								}
							}
						}
					}
				}
			}
			
			// Birthday flags are OR-ed in index by index, over the length of the array that
			// getMarkedDays returns.
			com.sollerix.birthday.logic.AlarmScheduler birthdayManager = com.sollerix.birthday.logic.AlarmScheduler.getInstance(context);
			boolean birthdayFlags[] = birthdayManager.getMarkedDays(fromDate, toDate);
			for (int i = 0; i < birthdayFlags.length; i++) {
				flags[i] = flags[i] | birthdayFlags[i];
			}
			
			NoteDao noteDao = new NoteDao(context);
			// When any unfinished note exists, the current day is marked, but only if the current
			// moment lies strictly between fromDate and toDate.
			if (noteDao.countUnfinished() > 0) {
				Calendar noteCal = Calendar.getInstance();
				if (noteCal.getTime().after(fromDate) && noteCal.getTime().before(toDate)) {
					flags[noteCal.get(Calendar.DAY_OF_MONTH)] = true;
				}
			}
			
			// Collects this calendar, every id from ScheduleSync parsed as a long, and the Google
			// calendar ids. It then lets MonthDayMarker mark their schedules for the same range.
			List<Long> calendarIds = new ArrayList<Long>();
			calendarIds.add(calendarId);
			ScheduleSync scheduleSync = new ScheduleSync(context);
			for (String gcId : scheduleSync.getCalendarIds()) {
				calendarIds.add(Long.parseLong(gcId));
			}		
			calendarIds.addAll(dao.getGoogleCalendarIds());
			List<Schedule> schedules = dao.getSchedulesBetween(fromDate, toDate, calendarIds);
			MonthDayMarker marker = new MonthDayMarker();
			boolean[] scheduleFlags = marker.markScheduledDays(schedules, d.getTime(), dayCount);
			// The loop is bounded by both lengths, so a marker result of a different size neither
			// overflows the array nor leaves the loop early.
			for (int i = 0; i < scheduleFlags.length && i < flags.length; i++) {
				flags[i] = flags[i] | scheduleFlags[i];
			}
		} else {
			List<Long> calendarIds = new ArrayList<Long>();
			calendarIds.add(calendarId);
			List<Schedule> schedules = dao.getSchedulesBetween(fromDate, toDate, calendarIds);
			MonthDayMarker marker = new MonthDayMarker();
			// In this path the marker's array replaces the flags outright, so the array length is
			// whatever markScheduledDays returns.
			flags = marker.markScheduledDays(schedules, d.getTime(), dayCount);
		}
		flags[0] = true;
		long timecost = System.currentTimeMillis() - start;
		LogUtil.printConsole("The getScheduleFlag time is: " + timecost);
		return flags;
	}
	
	/**
	 * Returns a short one-line repeat label chosen by repeat type. Any type not listed keeps the
	 * get_none text. Types 29 and 354 build their text from the LunarDate of the start date.
	 */
	public static String getRepeatTitle(Context context, BaseRepeatObject schedule, boolean showLunar) {
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(schedule.getStartDate());
		LunarDate lc = new LunarDate(startCal);
		String repeatDes = context.getString(R.string.get_none);
		switch (schedule.getRepeatType()) {
		case 1:
			repeatDes = context.getString(R.string.meitian);
			break;
		case 5:
			repeatDes = context.getString(R.string.meigegongzuori);
			break;
		case 7:
			List<Integer> weekdays = ScheduleRepeatExpander.parseWeekDays(schedule.getRepeatDay());
			// The array is indexed by the Calendar weekday constant, which runs from 1 for Sunday
			// to 7 for Saturday, with slot 0 unused. Only the first parsed weekday is shown, so
			// the list must hold at least one entry.
			String[] chinese = new String[]{"", "日", "一", "二", "三", "四", "五", "六"};
			repeatDes = context.getString(R.string.meizhou) + chinese[weekdays.get(0)];
			break;
		case 29:
			repeatDes = context.getString(R.string.nongli) + context.getString(R.string.meiyue) + LunarDate.getLunarDayName(lc.getLunarDay());
			break;
		case 354:
			repeatDes = context.getString(R.string.nongli) + context.getString(R.string.meinian) + lc.getMonthDayText();
			break;
		case 365:
			// The repeat month is stored from zero and shown from one. For example, "0" becomes
			// month 1 before DateUtils.padTwoDigits formats it.
			int repeatMonth = Integer.parseInt(schedule.getRepeatMonth()) + 1;
			repeatDes = context.getString(R.string.meinian)
					+ DateUtils.padTwoDigits(repeatMonth)
					+ "月"
					+ DateUtils.normalizeTime(schedule.getRepeatMonthDay())
					+ "日";
			break;
		case 31:
			// A positive value is shown as that day of the month, and -1 gets its own fixed text.
			// Any other value, including 0, is shown as a count from the end using its absolute
			// value, so -3 shows 3.
			int monthDayNumber = Integer.valueOf(schedule.getRepeatMonthDay());
			if (monthDayNumber > 0) {
				repeatDes = context.getString(R.string.meiyue) + schedule.getRepeatMonthDay() + "日";
			} else if (monthDayNumber == -1) {
				repeatDes = "每月最后一天重复";
			} else {
				repeatDes = "每月倒数第" + Math.abs(monthDayNumber) + "日重复";
			}
			break;
		}
		return repeatDes;
    }
	
	/**
	 * Builds a one-line summary in this layout: a start phrase, the repeat text, the word for
	 * repeat, then an end phrase. The repeat text comes from the type, and then, in order, gets a
	 * frequency inserted, lunar or calendar date details, listed weekdays and the monthly day.
	 */
	public static String getRepeatSummary(Context context, BaseRepeatObject schedule, boolean showLunar) {
		String repeatDes = new String();
		boolean weekdaysChecked = false;
		switch (schedule.getRepeatType()) {
		case 0:
    		return context.getString(R.string.get_none);
    	case 1:
    		repeatDes = context.getString(R.string.meitian);
			break;
    	case 5:
    		repeatDes = context.getString(R.string.meigegongzuori);
    		break;
    	case 7:
    		List<Integer> weekdays = ScheduleRepeatExpander.parseWeekDays(schedule.getRepeatDay());
    		// Weekday names are listed at the end unless one of the three fixed weekday sets below
    		// matches with a frequency of 1. Those sets already name their days in a single
    		// string.
    		weekdaysChecked = true;
    		if (weekdays.size() == 5 && !(weekdays.contains(Calendar.SUNDAY) || weekdays.contains(Calendar.SATURDAY)) && schedule.getRepeatFrequency() == 1) {
    			repeatDes = context.getString(R.string.zhouyidaozhouwu);
    			weekdaysChecked = false;
    		} else if (weekdays.size() == 3 && weekdays.contains(Calendar.MONDAY) && weekdays.contains(Calendar.WEDNESDAY)
    				&& weekdays.contains(Calendar.FRIDAY) && schedule.getRepeatFrequency() == 1) {
    			repeatDes = context.getString(R.string.meizhouyizhousanhezhouwu);
    			weekdaysChecked = false;
    		} else if (weekdays.size() == 2 && weekdays.contains(Calendar.TUESDAY) && weekdays.contains(Calendar.THURSDAY) && schedule.getRepeatFrequency() == 1) {
    			repeatDes = context.getString(R.string.meizhouerhesi);
    			weekdaysChecked = false;
    		} else {
    			repeatDes = context.getString(R.string.meizhou);
    		}
    		break;
    	case 31:
    		repeatDes = context.getString(R.string.meiyue);
    		break;
    	case 365:
    		repeatDes = context.getString(R.string.meinian);
    		break;
    	case 29:
    		repeatDes = context.getString(R.string.nongli) + context.getString(R.string.meiyue);
    		break;
    	case 354:
    		repeatDes = context.getString(R.string.nongli) + context.getString(R.string.meinian);
    		break;
		}
		
		SimpleDateFormat format;
		
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(schedule.getStartDate());
		LunarDate lc = new LunarDate(startCal);
		
		// The frequency is inserted one character after the first occurrence of the mei string. If
		// that string is absent, indexOf returns -1, which gives index 0, so the number is placed
		// at the very start.
		if (schedule.getRepeatFrequency() > 1) {
			int frequencyIndex = repeatDes.indexOf(context.getString(R.string.mei)) + 1;
			// Types 31 and 29 get the number followed by the ge string, while the other types get
			// "隔" followed by the number.
			if (schedule.getRepeatType() == 31 || schedule.getRepeatType() == 29) {
				repeatDes = repeatDes.substring(0, frequencyIndex)
						+ schedule.getRepeatFrequency() + context.getString(R.string.ge)
						+ repeatDes.substring(frequencyIndex);
			} else {
				repeatDes = repeatDes.substring(0, frequencyIndex)
						+ "隔" + schedule.getRepeatFrequency() 
						+ repeatDes.substring(frequencyIndex);
			}
		}
		
		if (schedule.getRepeatType() == 354) {
			repeatDes = repeatDes + " " + lc.getFullDateText();
		}
		
		if (schedule.getRepeatType() == 365) {
			repeatDes = repeatDes + " " + (startCal.get(Calendar.MONTH) + 1) + context.getString(R.string.yue) + startCal.get(Calendar.DAY_OF_MONTH) + context.getString(R.string.ri);
		} 
		
		if (schedule.getRepeatType() == 29) {
			repeatDes = repeatDes + " " + LunarDate.getLunarDayName(lc.getLunarDay());
		} 
		
		// Turns each ':'-separated code of the kind getWeekdayCode produces into the zhou string
		// plus a Chinese digit. A code that is not recognised still receives the zhou prefix but
		// no digit.
		if (weekdaysChecked) {
			String weekdays = " ";
			String[] weekdays_codes = schedule.getRepeatDay().split(":");
			for(int i=0; i<weekdays_codes.length; i++){
				weekdays += context.getString(R.string.zhou);
				if(weekdays_codes[i].equals("MON")) 
					weekdays += "一";
				else if(weekdays_codes[i].equals("TUE")) 
					weekdays += "二";
				else if(weekdays_codes[i].equals("WED")) 
					weekdays += "三";
				else if(weekdays_codes[i].equals("THU")) 
					weekdays += "四";
				else if(weekdays_codes[i].equals("FRI")) 
					weekdays += "五";
				else if(weekdays_codes[i].equals("SAT")) 
					weekdays += "六";
				else if(weekdays_codes[i].equals("SUN")) 
					weekdays += "日";
		 
				// A separator goes after every item except the last. For example, "MON:WED" gets
				// exactly one separator, between the two names.
				if (weekdays_codes.length - i > 1) weekdays += "、";
			}
			repeatDes += weekdays;
		} 
		
		// An explicit month day is shown as given. Without one, the start date's weekday
		// occurrence within its month is shown instead.
		if (schedule.getRepeatType() == 31) {
			if (schedule.getRepeatMonthDay() != null && schedule.getRepeatMonthDay().length() > 0) {
				repeatDes += ", " + context.getString(R.string.zaidi) + schedule.getRepeatMonthDay() + context.getString(R.string.tian);
			} else {
				// For a start on the 15th, DAY_OF_WEEK_IN_MONTH is (15 - 1) / 7 + 1 = 3, so the
				// text names the third such weekday.
				int day = startCal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
				repeatDes += ", " + context.getString(R.string.zaidi) + LunarDate.toChineseNumber(day) 
						+ context.getString(R.string.ge)
						+ DateUtils.getWeekdayName(startCal.get(Calendar.DAY_OF_WEEK)).replace("周", context.getString(R.string.zhou));
			}
		}
    	
    	format = new SimpleDateFormat("MM月dd日");
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日");
		String fromStr = "";
		String toStr = "";
		if (schedule.getStartDate() != null) {
			Calendar fromCal = Calendar.getInstance();
			fromCal.setTime(schedule.getStartDate());
			// The start date drops its year only when a stop time is set and the start falls in
			// the current year. A null start date leaves this phrase empty.
			if (schedule.getRepeatStopTime() != null && CalendarUtils.isSameYear(fromCal, Calendar.getInstance())) {
				fromStr = format.format(fromCal.getTime()) + "起";
			} else {
				fromStr = format2.format(fromCal.getTime()) + "起";
			}
		}
		
		// A stop time takes priority over a repeat count. With neither set, or with a count of 0,
		// the end phrase is empty.
		if (schedule.getRepeatStopTime() != null) {
			Calendar toCal = Calendar.getInstance();
			toCal.setTime(schedule.getRepeatStopTime());
			if (CalendarUtils.isSameYear(toCal, Calendar.getInstance())) {
				toStr = "直至" + format.format(toCal.getTime()) + "结束";
			} else {
				toStr = "直至" + format2.format(toCal.getTime()) + "结束";
			}
		} else if (schedule.getRepeatCount() > 0) {
			toStr = "发生" + schedule.getRepeatCount() + "次结束";
		}
		
		return fromStr + " " + repeatDes + " 重复 " + toStr;
    }
	
	/**
	 * Looks up one alarm by its _id. Returns null when no row matches.
	 */
	public ScheduleAlarm getAlarm(Context context, long id) {
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://com.sollerix.coco.provider.database/name/schedule_alarm"), null,
				"_id = " + id, null, null);
		List<ScheduleAlarm> alarms = cursorToAlarms(cursor);
		return alarms.size() > 0 ? alarms.get(0) : null;
	}
	/**
	 * Reads alarms whose next_alarm is in the future, earliest first, and keeps only those within
	 * 1000 ms of the earliest one. Rows at T, T+500 and T+1500 return the first two. With no
	 * future rows, the result is an empty list.
	 */
	public List<ScheduleAlarm> getNextAlarms(Context context) {
		List<ScheduleAlarm> alarms = new ArrayList<ScheduleAlarm>();
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://com.sollerix.coco.provider.database/name/schedule_alarm"), null,
				"next_alarm > " + System.currentTimeMillis(),
				null, "next_alarm ASC ");
		List<ScheduleAlarm> allAlarms = cursorToAlarms(cursor);
		for (int i = 0; i < allAlarms.size(); i++) {
			if (i == 0 || allAlarms.get(i).getTriggerDate().getTime() - allAlarms.get(0).getTriggerDate().getTime() < 1000 )
				alarms.add(allAlarms.get(i));
		}
		return alarms;
	}
	/**
	 * Drops the created column so the stored creation time is kept. All other columns are
	 * overwritten for the row whose _id equals alarmId.
	 */
	public void updateAlarm(Context context, ScheduleAlarm scheduleAlarm) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.parse("content://com.sollerix.coco.provider.database/name/schedule_alarm");
        ContentValues values = toContentValues(scheduleAlarm);
        values.remove("created");
        resolver.update(uri, values, "_id = " + scheduleAlarm.alarmId, null);
	}
	
	/**
	 * Starts FollowScheduleTask only when NetworkUtil reports that a network is available, passing
	 * this helper and the handler to the task.
	 */
	public void followSchedule(final Context context, final String scheduleUuid, final long calendarId, final Handler handler) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			FollowScheduleTask task = new FollowScheduleTask(this, context,
					context, handler);
			// The progress dialog cannot be cancelled. The calendar id is passed to the task as a
			// string.
			task.setShowDialog(true).setDialogTitle(R.string.please_wait).setDialogMessage(R.string.operating)
					.setCancelable(false).executeTask(new String[] { scheduleUuid, calendarId+""});
		} else {
			// Without a network, nothing is started and the user only sees a long toast.
			Toast.makeText(context,
					context.getString(R.string.no_network), Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * Creates one alarm per entry in alarmTimes, storing the value as the alarm type and filling
	 * the remaining fields with fixed values and the schedule's ids. An empty list inserts nothing
	 * but still starts the refresh.
	 */
	public void addAlarms(Context context, List<Integer> alarmTimes, Schedule schedule) {
		List<ScheduleAlarm> alarms = new ArrayList<ScheduleAlarm>();
		for (int alarmTime : alarmTimes) {
    		ScheduleAlarm alarm = new ScheduleAlarm();
			alarm.setType(alarmTime);
			alarm.setStartDate(Calendar.getInstance().getTime());
			alarm.setEndDate(Calendar.getInstance().getTime());
			alarm.setScheduleId(schedule.getScheduleId());
			alarm.setTriggerTime(schedule.getOwnerId());
			alarm.setNote("n");
			alarm.setSnoozeTime(2L);
			alarms.add(alarm);
		}
		// Inserting first means the new rows are already in the provider when the save task is
		// started for this schedule.
		insertAlarms(context, alarms);
		refreshAlarms(schedule, context);
	}
	
	/**
	 * Runs ScheduleSaveTask with the schedule and the context as its arguments, and returns
	 * without waiting for it to finish.
	 */
	public void refreshAlarms(Schedule schedule, Context context) {
		(new ScheduleSaveTask(this)).execute(schedule, context);
	}
	
	/**
	 * Selects alarms whose next_alarm lies in the past, earliest first. Rows stored with a
	 * next_alarm of 0 are excluded.
	 */
	public List<ScheduleAlarm> getExpiredAlarms(Context context) {
		List<ScheduleAlarm> alarms = new ArrayList<ScheduleAlarm>();
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://com.sollerix.coco.provider.database/name/schedule_alarm"), null,
				"next_alarm < " + System.currentTimeMillis() + " AND next_alarm > 0",
				null, "next_alarm ASC ");
		return cursorToAlarms(cursor);
	}
	
	/**
	 * Returns every alarm row whose schedule_id matches, in the provider's default order.
	 */
	public List<ScheduleAlarm> getAlarmsBySchedule(Context context, long scheduleId) {
		List<ScheduleAlarm> alarms = new ArrayList<ScheduleAlarm>();
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://com.sollerix.coco.provider.database/name/schedule_alarm"), null, 
				"schedule_id = " + scheduleId, null, null);
		alarms = cursorToAlarms(cursor);
		cursor.close();
		return alarms;
	}
	
	/**
	 * Selects alarms whose next_alarm equals the given alarm's trigger time exactly, including
	 * that alarm's own row. A trigger time of 0 matches nothing because of the > 0 term.
	 */
	public List<ScheduleAlarm> getAlarmsAtSameTime(Context context, ScheduleAlarm theAlarm) {
		long theTime = theAlarm.getTriggerDate().getTime();
		List<ScheduleAlarm> alarms = new ArrayList<ScheduleAlarm>();
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://com.sollerix.coco.provider.database/name/schedule_alarm"), null,
				"next_alarm > 0 AND next_alarm = " + theTime,
				null, "next_alarm ASC ");
		alarms = cursorToAlarms(cursor);
		cursor.close();
		return alarms;
	}
	
	/**
	 * Inserts all rows in one applyBatch call, with one insert operation per alarm, including its
	 * created column.
	 */
	public void insertAlarms(Context context, List<ScheduleAlarm> scheduleAlarms) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.parse("content://com.sollerix.coco.provider.database/name/schedule_alarm");
        ContentValues values = new ContentValues();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (ScheduleAlarm scheduleAlarm : scheduleAlarms) {
			values = toContentValues(scheduleAlarm);
			ops.add(ContentProviderOperation.newInsert(uri)
					.withValues(values).build());
		}
		// Both batch exceptions are printed and swallowed, so a failed insert gives the caller no
		// signal, and addAlarms still goes on to refresh.
		try {
			resolver.applyBatch("com.sollerix.coco.provider.database", ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Refreshes the single schedule through an AlarmScheduler instance first, then calls the
	 * static scheduleAll for the whole context.
	 */
	public void rescheduleAlarms(Schedule schedule, Context context) {
		AlarmScheduler scheduler = new AlarmScheduler(context);
		scheduler.refreshSchedule(schedule);
		AlarmScheduler.scheduleAll(context);
	}
	/**
	 * Deletes every alarm row for the schedule in a single provider call.
	 */
	public void deleteAlarmsBySchedule(Context context, long scheduleId) {
		context.getContentResolver()
				.delete(Uri.parse("content://com.sollerix.coco.provider.database/name/schedule_alarm"), 
						"schedule_id = " + scheduleId, null);
	}
	/**
	 * Queues one update operation per alarm, each selected by its own alarmId, and applies them in
	 * one batch. Exceptions are handled the same way as in insertAlarms.
	 */
	public void updateAlarms(Context context, List<ScheduleAlarm> scheduleAlarms) {
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = Uri.parse("content://com.sollerix.coco.provider.database/name/schedule_alarm");
		ContentValues values = new ContentValues();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (ScheduleAlarm scheduleAlarm : scheduleAlarms) {
			values = toContentValues(scheduleAlarm);
			// As in updateAlarm, the created column is dropped so each row keeps its original
			// creation time.
			values.remove("created");
			ops.add(ContentProviderOperation.newUpdate(uri)
					.withValues(values)
					.withSelection("_id = " + scheduleAlarm.alarmId, null)
					.build());
		}
		try {
			contentResolver.applyBatch("com.sollerix.coco.provider.database", ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}
}
