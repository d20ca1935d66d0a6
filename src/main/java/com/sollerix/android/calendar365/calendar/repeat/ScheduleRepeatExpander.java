/*
 * Expands stored recurring schedules into one result per occurrence within a date range. expandAll
 * cuts a range that crosses a year boundary into per-year pieces. For each event, expandWithinYear
 * or expandSchedules then loads its deleted and done day sets into the instance fields and
 * dispatches on the repeat type code to one of the expanders. Each expander walks a Calendar in
 * the event's own time zone, mostly one day at a time, from the event start or a fast-forward
 * point up to the range end or repeat stop time. Along the way it tests each day against its
 * repeat rule, counts occurrences against the repeat count and, in most cases, filters by range,
 * excluded days and deleted dates. Each kept occurrence is a clone of the event with its start
 * moved to that day; it goes to the subclass's expandEvents with the widened range and a done
 * flag, and the results are collected in order.
 */
package com.sollerix.android.calendar365.calendar.repeat;

import android.annotation.SuppressLint;
import android.util.Log;

import com.sollerix.android.calendar365.calendar.BaseRepeatObject;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.coco.entities.LunarDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;

/**
 * The lint suppression covers the SimpleDateFormat in expandWorkdays, which is built without a
 * Locale; its output is used as a lookup key in the dayTypes map.
 */
@SuppressLint("SimpleDateFormat")
public abstract class ScheduleRepeatExpander{

	/**
	 * The deprecated Date constructor reads its year argument as an offset from 1900 and its month
	 * as 0-based, so this is the first instant of day 1, month index 0, of year 1901, in the JVM's
	 * default time zone.
	 */
	public static final long EPOCH_MILLIS = new Date(1, 0, 1, 0, 0, 0).getTime();

	/**
	 * Working-day overrides keyed by yyyy-MM-dd strings. Within this class only expandWorkdays
	 * reads it, and it fills it from loadDayTypes the first time it finds it null. Being static,
	 * the map is then shared by every instance and subclass, and loadDayTypes is not called again.
	 */
	static Map<String, Integer> dayTypes = null;

    public static int counter= 0;

    /**
     * Per-event state: both sets are cleared and refilled for each event before its expander runs,
     * so an instance expands one event at a time. Keys are year*10000 + month*100 + day with a
     * 1-based month, e.g. (2000, 3, 5) gives 20000305. Dates whose key is in deletedDates produce no
     * occurrence.
     */
    HashSet<Integer> deletedDates = new HashSet<Integer>();  // 删除的日期
    /**
     * Dates in this set still produce an occurrence, but expandEvents gets isDone = true for them.
     */
    HashSet<Integer> doneDates = new HashSet<Integer>();   // 已完成的日期


	/**
	 * Turns a colon-separated list of three-letter English day codes, such as "MON:FRI", into
	 * Calendar day-of-week constants, here [2, 6]. Null or blank input gives an empty list; the
	 * order and any duplicates are kept as given.
	 */
	public static List<Integer> parseWeekDays(String repeatDayString)
	{
		List<Integer> weekDays = new ArrayList<Integer>(7);
		if (repeatDayString != null&& !repeatDayString.trim().equals(""))
		{
			// Tokens are compared exactly, so lower case or surrounding spaces, as in " MON", do
			// not match and fall through to the log branch.
			for (String day : Arrays.asList(repeatDayString.split(":")))
			{
				if ("MON".equals(day))
				{
					weekDays.add(Calendar.MONDAY);
				}
				else if ("TUE".equals(day))
				{
					weekDays.add(Calendar.TUESDAY);
				}
				else if ("WED".equals(day))
				{
					weekDays.add(Calendar.WEDNESDAY);
				}
				else if ("THU".equals(day))
				{
					weekDays.add(Calendar.THURSDAY);
				}
				else if ("FRI".equals(day))
				{
					weekDays.add(Calendar.FRIDAY);
				}
				else if ("SAT".equals(day))
				{
					weekDays.add(Calendar.SATURDAY);
				}
				else if ("SUN".equals(day))
				{
					weekDays.add(Calendar.SUNDAY);
				}
				else
				{
					// An unrecognised token is only logged and skipped, so a partly bad string
					// still yields its valid days.
					Log.e("AbsScheduleRepeatExpand", "Wrong week day: " + day);
				}
			}
		}
		return weekDays;
	}
	
    
    /**
     * 处理状态改变列表: deletedDates
     */
    private void loadDeletedDates(Schedule s) {
        // Filled from the delete marks. Each mark is a day offset from the event's start date,
        // resolved in the event's time zone so the key matches hasDeletedDate. optInt yields 0 for a
        // non-numeric entry, which marks the start day itself. The set is cleared first so dates
        // from the previous event cannot carry over.
        deletedDates.clear();
        JSONArray d = s.getDeleteMarks();
        if (d != null) {
            for (int i = 0; i < d.length(); i++){
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone(s.getTimezone()));
                c.setTime(s.getStartDate());
                c.add(Calendar.DAY_OF_MONTH, d.optInt(i));
                int y = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100;
                int date = y + c.get(Calendar.DAY_OF_MONTH);
                deletedDates.add(date);
            }
        }
    }

    /**
     * Same as loadDeletedDates but read from the done marks. These dates are still expanded and are
     * only flagged through isDone.
     */
    private void loadDoneDates(Schedule s) {
        doneDates.clear();
        JSONArray d = s.getDoneMarks();
        if (d != null) {
            for (int i = 0; i < d.length(); i++){
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone(s.getTimezone()));
                c.setTime(s.getStartDate());
                c.add(Calendar.DAY_OF_MONTH, d.optInt(i));
                int y = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100;
                int date = y + c.get(Calendar.DAY_OF_MONTH);
                doneDates.add(date);
            }
        }
    }

	/**
	 * Parses tokens made of an optional signed week number followed by a three-letter day code
	 * into IntPairs, with first as the week number and second as the Calendar day constant. For
	 * example, "2TUE" gives (2, TUESDAY) and "-1FRI" gives (-1, FRIDAY). expandMonthly matches
	 * these against a day's position within its month, counted from the start or, when negative,
	 * from the end. Null or blank input gives an empty list.
	 */
	public static List<IntPair> parseWeekDaySpecs(String repeatDayString)
	{
		List<IntPair> weekDays = new ArrayList<IntPair>(7);
		if (repeatDayString != null&& !repeatDayString.trim().equals(""))
		{
			for (String day_string : Arrays.asList(repeatDayString.split(":")))
			{
				IntPair day=new IntPair();
				//"1MON" 01MON -01MON
				if(day_string.charAt(0)=='-'||(day_string.charAt(0)>='0'&&day_string.charAt(0)<='9'))
				{
					// Everything before the last three characters is taken as the number, so
					// "01MON" gives 1 and "-2SUN" gives -2. A token that starts with a digit or
					// '-' but has three or fewer characters leaves no valid number text, and this
					// line throws.
					day.first=Integer.parseInt(day_string.substring(0,day_string.length()-3));
					day_string=day_string.substring(day_string.length()-3);
				}
				else
					day.first=0;
				if ("MON".equals(day_string))
				{
					day.second=Calendar.MONDAY;
				}
				else if ("TUE".equals(day_string))
				{
					day.second=Calendar.TUESDAY;
				}
				else if ("WED".equals(day_string))
				{
					day.second=Calendar.WEDNESDAY;
				}
				else if ("THU".equals(day_string))
				{
					day.second=Calendar.THURSDAY;
				}
				else if ("FRI".equals(day_string))
				{
					day.second=Calendar.FRIDAY;
				}
				else if ("SAT".equals(day_string))
				{
					day.second=Calendar.SATURDAY;
				}
				else if ("SUN".equals(day_string))
				{
					day.second=Calendar.SUNDAY;
				}
				else
				{
					// An unknown day code is logged, but the pair is still added below, with
					// second keeping whatever value a new IntPair holds.
					Log.e("AbsScheduleRepeatExpand", "Wrong week day: " + day_string);
				}
				// A token without a number stands for every week of the month. Six copies are
				// added, with first set to 0 through 5, so the day code matches whatever
				// DAY_OF_WEEK_IN_MONTH a day has.
				if(day.first==0){
					//如果week number is 0, add all week
					for(int i=0;i<6;i++){
						// Each entry is its own clone; setting first on one shared object would
						// leave all six entries holding the last value, 5.
						IntPair dc=(IntPair)day.clone();
						dc.first=i;
						weekDays.add(dc);
					}
				}
				else{
					//add week day with specified week number
					weekDays.add(day);
				}
			}
		}
		return weekDays;
	}

	/**
	 * Parses colon-separated day numbers, so "1:15:-1" gives [1, 15, -1]. A token that is not an
	 * integer is printed and skipped. The argument must not be null, because split is called on it
	 * directly. Negative values count from the end of the month in the expanders that compute a
	 * from-end position, where -1 is the last day.
	 */
	public static List<Integer> parseDayList(String monthDayString)
	{
		List<Integer> monthDays = new ArrayList<Integer>();
		for (String monthDay : Arrays.asList(monthDayString.split(":")))
		{
			try
			{
				monthDays.add(Integer.parseInt(monthDay));
			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		return monthDays;
	}

	/**
	 * Parses month numbers the same way as parseDayList. expandYearly compares the values with
	 * Calendar.MONTH, where January is 0, while expandLunarYearly compares them with
	 * LunarDate.getMonth(). The numbering a stored string needs therefore depends on the caller.
	 */
	public static List<Integer> parseMonthList(String monthString)
	{
		List<Integer> months = new ArrayList<Integer>();
		for (String month : Arrays.asList(monthString.split(":")))
		{
			try
			{
				months.add(Integer.parseInt(month));
			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		return months;
	}

	/**
	 * Returns a copy set to 00:00:00.000 of the same day in c's time zone, leaving c unchanged.
	 * The expanders use its Date to look the day up in getRepeatDates(), so an entry there matches
	 * only when it holds exactly that midnight.
	 */
	protected Calendar truncateToDay(Calendar c)
	{
		Calendar dd=(Calendar)c.clone();
		dd.set(Calendar.HOUR_OF_DAY, 0);
		dd.set(Calendar.MINUTE, 0);
		dd.set(Calendar.SECOND, 0);
		dd.set(Calendar.MILLISECOND, 0);
		return dd;
	}

	/**
	 * Supplies the yyyy-MM-dd override map used by expandWorkdays. A value of 2 makes a Saturday
	 * or Sunday produce an occurrence, and a value of 1 makes a weekday produce none.
	 */
	public abstract Map<String,Integer> loadDayTypes();

	/**
	 * Turns one occurrence, a clone of the event whose start date is already set to that
	 * occurrence, into result objects. The range bounds passed in are the widened ones each
	 * expander computes, and isDone comes from the done dates. Returning null ends the scan of the
	 * current event in every looping expander; expandOnce only skips it.
	 */
	public abstract List<Object> expandEvents(BaseRepeatObject mainEvent,	Calendar rangeStart,Calendar rangeEnd, boolean isDone);

    /*
     * 展开单次日程，虽然没有重复，但仍可能延续多天
     */
	public List<Object> expandOnce(BaseRepeatObject mainEvent,
            Date startDate, Date endDate) {
        // Handles a non-repeating event, which may still run over several days. It is passed on
        // once, with its start date unchanged, when any part of it overlaps the range.
        List<Object> schedulesList = new ArrayList<Object>();
        Calendar rangeStart = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        rangeStart.setTime(startDate);
        Calendar rangeEnd = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        rangeEnd.setTime(endDate);

        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        c.setTime(mainEvent.getStartDate());

        // Moving the start back one second lets an event that ends exactly at startDate still pass
        // the strict greater-than overlap test below.
        rangeStart.add(Calendar.SECOND, -1);  // exclude range start
        // rangeEnd becomes midnight after endDate's day, so an event starting anywhere on that
        // last day passes; an endDate at 15:30 becomes 00:00 of the next day. Milliseconds are not
        // cleared, so rangeEnd keeps those of endDate.
        rangeEnd.set(Calendar.HOUR_OF_DAY, 0);  // exclude range end
        rangeEnd.set(Calendar.MINUTE, 0);
        rangeEnd.set(Calendar.SECOND, 0);
        rangeEnd.add(Calendar.DAY_OF_MONTH, 1);

        // In this overlap test, getDuration() is in seconds, hence the 1000L. The long
        // multiplication keeps the product from overflowing int for durations above 2147483 s,
        // about 24.8 days. An event starting at 23:00 on the day before the range, with duration
        // 7200, ends at 01:00 inside the range and is kept.
        if (c.getTimeInMillis() + mainEvent.getDuration() * 1000L > rangeStart.getTimeInMillis() && rangeEnd.after(c)) {
            BaseRepeatObject event_expanded =(BaseRepeatObject) mainEvent.clone();

			// isDone is always false here, because done and deleted dates are not consulted for a
			// one-off event.
			List<Object> ret=expandEvents(event_expanded, rangeStart, rangeEnd,false);
			if(ret!=null)
				schedulesList.addAll(ret);
        }
        return schedulesList;
    }
    /**
     * Same key formula as loadDeletedDates. c must be in the event's time zone for the keys to line
     * up.
     */
    private boolean hasDeletedDate(Calendar c) {
        int y = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100;
        int date = y + c.get(Calendar.DAY_OF_MONTH);

        if (deletedDates.contains(date))
            return true;
        else
            return false;
    }
    
	/*
	 * 判断当前日期是否已完成
	 */
    protected boolean hasDoneDate(Calendar c) {
        // Uses the same key formula as hasDeletedDate, checked against doneDates. It is protected,
        // so subclasses can also test a day, and its result becomes the isDone argument for
        // expandEvents.
        int y = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100;
        int date = y + c.get(Calendar.DAY_OF_MONTH);

        if (doneDates.contains(date))
            return true;
        else
            return false;
    }

	/**
	 * 对于跨不同年的情况，分别处理
	 */
	private List<Object> expandWithinYear(List<BaseRepeatObject> mainEvents,Date startDate,Date endDate)
	{
		// Expands each event in turn over the given piece of the range and appends the results in
		// event order.
		List<Object> scheduleList = new ArrayList<Object>();
		// Both sets are reloaded for each event before dispatch, because the expanders read them
		// through hasDeletedDate and hasDoneDate. The Schedule casts mean every event must be a
		// Schedule, or a ClassCastException ends the whole call.
		for (BaseRepeatObject mainEvent : mainEvents) {
            // load deleted dates --> load done dates
            loadDeletedDates((Schedule) mainEvent);
            loadDoneDates((Schedule)mainEvent);

			// Each repeat type code selects the expander it calls: 0 once, 1 daily, 5 workdays, 7
			// weekly, 29 lunar monthly, 31 monthly, 354 lunar yearly and 365 yearly. Any other
			// code adds nothing.
			switch (mainEvent.getRepeatType()) {
			case 0:
                scheduleList.addAll(expandOnce(mainEvent, startDate, endDate));
				break;
			case 1:
                scheduleList.addAll(expandDaily(mainEvent, startDate, endDate));
				break;
			case 5:
                scheduleList.addAll(expandWorkdays(mainEvent, startDate, endDate));
				break;
			case 7:
                scheduleList.addAll(expandWeekly(mainEvent, startDate, endDate));
				break;
			case 29:
                scheduleList.addAll(expandLunarMonthly(mainEvent, startDate, endDate));
				break;
			case 31:
                scheduleList.addAll(expandMonthly(mainEvent, startDate, endDate));
				break;
			case 354:
                scheduleList.addAll(expandLunarYearly(mainEvent, startDate, endDate));
				break;
			case 365:
                scheduleList.addAll(expandYearly(mainEvent, startDate, endDate));
				break;
			}
		}

		return scheduleList;
	}
	/**
	 * 扩展日程
	 */
    public List<Object> expandAll(List<BaseRepeatObject> mainEvents, Date startDate, Date endDate) {
        // Handles a range that may span several years by expanding each calendar year's part
        // separately and concatenating the results, grouped first by piece and then by event
        // within each piece. A null or empty event list returns an empty list at once.
        List<Object> ret = new ArrayList<Object>();
        if (mainEvents == null || mainEvents.size() == 0)
            return ret;  // return empty list immediately

        // Years come from the deprecated Date.getYear(), an offset from 1900 read in the JVM's
        // default time zone. The piece boundaries below use the first event's time zone for all
        // events.
        int startYear = startDate.getYear() + 1900;
        int endYear = endDate.getYear() + 1900;
        if (startYear != endYear) {
            // The first piece runs from startDate to one second before midnight at the start of
            // the next year, that is, 23:59:59 on the last day of startYear.
            Calendar newStart = Calendar.getInstance(TimeZone.getTimeZone(mainEvents.get(0).getTimezone()));
            newStart.setTime(startDate);
            Calendar newEnd = (Calendar)newStart.clone();
            newEnd.add(Calendar.YEAR, 1);
            newEnd.set(Calendar.MONTH, Calendar.JANUARY);
            newEnd.set(Calendar.DAY_OF_MONTH,1);
            newEnd.set(Calendar.HOUR_OF_DAY, 0);
            newEnd.set(Calendar.MINUTE, 0);
            newEnd.set(Calendar.SECOND, 0);
            newEnd.set(Calendar.MILLISECOND, 0);
            newEnd.add(Calendar.SECOND,-1);
            ret.addAll(expandWithinYear(mainEvents, newStart.getTime(), newEnd.getTime()));
            // Each full year between the two ends is expanded from its first midnight to 23:59:59
            // on its last day. A range spanning three calendar years therefore gives three pieces,
            // with the middle one covering a whole year.
            for(int i = startYear + 1; i < endYear; i++){
                newStart = Calendar.getInstance(TimeZone.getTimeZone(mainEvents.get(0).getTimezone()));
                newStart.set(Calendar.YEAR, i);
                newStart.set(Calendar.MONTH, Calendar.JANUARY);
                newStart.set(Calendar.DAY_OF_MONTH,1);
                newStart.set(Calendar.HOUR_OF_DAY, 0);
                newStart.set(Calendar.MINUTE, 0);
                newStart.set(Calendar.SECOND, 0);
                newEnd = (Calendar)newStart.clone();
                newEnd.add(Calendar.YEAR,1);
                newEnd.add(Calendar.SECOND, -1);
                ret.addAll(expandWithinYear(mainEvents, newStart.getTime(), newEnd.getTime()));
            }
            // The last piece runs from midnight at the start of endYear to endDate. Here newStart
            // holds endDate and newEnd the year start, which is why they are passed in swapped
            // order.
            newStart = Calendar.getInstance(TimeZone.getTimeZone(mainEvents.get(0).getTimezone()));
            newStart.setTime(endDate);
            newEnd = (Calendar)newStart.clone();
            newEnd.set(Calendar.MONTH, Calendar.JANUARY);
            newEnd.set(Calendar.DAY_OF_MONTH,1);
            newEnd.set(Calendar.HOUR_OF_DAY, 0);
            newEnd.set(Calendar.MINUTE, 0);
            newEnd.set(Calendar.SECOND, 0);
            newEnd.set(Calendar.MILLISECOND, 0);
            ret.addAll(expandWithinYear(mainEvents, newEnd.getTime(), newStart.getTime()));
        } else {
            ret.addAll(expandWithinYear(mainEvents, startDate, endDate));
        }

        return ret;
	}

	/**
	 * 根据重复方式的不同，展开所有schedule
	 */
	public List<Object> expandSchedules(List<BaseRepeatObject> mainEvents,Date startDate,Date endDate)
	{
		// Applies the same per-event loading and dispatch as expandWithinYear to the whole range
		// at once, without the per-year split that expandAll performs.
		List<Object> scheduleList=new ArrayList<Object>();
		for (BaseRepeatObject mainEvent : mainEvents) {
            loadDeletedDates((Schedule) mainEvent);
            loadDoneDates((Schedule)mainEvent);
			switch (mainEvent.getRepeatType()) {
			case 0:
                scheduleList.addAll(expandOnce(mainEvent, startDate, endDate));
				break;
			case 1:
                scheduleList.addAll(expandDaily(mainEvent, startDate, endDate));
				break;
			case 5:
                scheduleList.addAll(expandWorkdays(mainEvent, startDate, endDate));
				break;
			case 7:
                scheduleList.addAll(expandWeekly(mainEvent, startDate, endDate));
				break;
			case 29:
                scheduleList.addAll(expandLunarMonthly(mainEvent, startDate, endDate));
				break;
			case 31:
                scheduleList.addAll(expandMonthly(mainEvent, startDate, endDate));
				break;
			case 354:
                scheduleList.addAll(expandLunarYearly(mainEvent, startDate, endDate));
				break;
			case 365:
                scheduleList.addAll(expandYearly(mainEvent, startDate, endDate));
				break;
			}
		}
		return scheduleList;
	}
	/*
	 * 展开按每天重复的主日程
	 */
	public List<Object> expandDaily(BaseRepeatObject mainEvent,
            Date startDate, Date endDate) {
        // Expands an event that repeats every getRepeatFrequency() days. A finished repeat or a
        // frequency below 1 gives an empty list.
        List<Object> schedulesList = new ArrayList<Object>();
		if (mainEvent.isRepeatFinished() == true)
            return schedulesList;
		if (mainEvent.getRepeatFrequency() < 1)
            return schedulesList;

        // calendar for day by day scan
        Calendar rangeStart = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        rangeStart.setTime(startDate);
        Calendar rangeEnd = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        rangeEnd.setTime(endDate);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        c.setTime(mainEvent.getStartDate());

        Calendar finishTime = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        finishTime.setTime(endDate);

        // A repeat stop time before the event start means no occurrences. A stop time earlier than
        // endDate pulls the end of the scan in to it.
        if (mainEvent.getRepeatStopTime() != null){
            Calendar t = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
            t.setTime(mainEvent.getRepeatStopTime());

            if (t.before(c))
                return schedulesList;
            else if (t.before(finishTime))
                finishTime.setTime(t.getTime());
        }

        // As in expandOnce, rangeStart goes back one second and rangeEnd moves to midnight after
        // endDate's day. finishTime likewise moves to midnight after its day, so an occurrence on
        // the stop day itself is still reached by the loop.
        rangeStart.add(Calendar.SECOND, -1);  // exclude range start
        rangeEnd.add(Calendar.DAY_OF_MONTH, 1);  // exclude range end
        rangeEnd.set(Calendar.HOUR_OF_DAY, 0);
        rangeEnd.set(Calendar.MINUTE, 0);
        rangeEnd.set(Calendar.SECOND, 0);
        finishTime.add(Calendar.DAY_OF_MONTH, 1);  // exclude finishTime
        finishTime.set(Calendar.HOUR_OF_DAY, 0);
        finishTime.set(Calendar.MINUTE, 0);
        finishTime.set(Calendar.SECOND, 0);


        // This fast-forward applies when the count is unlimited and the step is one day, because
        // then every day from the start repeats and the scan can begin near startDate instead of
        // at the event start. With a repeat count or a longer step, the walk from the first
        // occurrence is needed to keep totalCount and the step phase right.
        if (mainEvent.getRepeatCount() == 0 && mainEvent.getRepeatFrequency() == 1 && startDate.after(mainEvent.getStartDate())) {  // 加快计算
            // The start day is found in UTC millis: startDate is floored to a whole 86400000 ms
            // day, and the event start's offset within its own UTC day is added. For example, with
            // startDate at 10:00 UTC and the event starting at 08:30 UTC, c becomes 08:30 UTC on
            // startDate's UTC day.
            c.setTime(new Date(((startDate.getTime() / (24 * 3600 * 1000)) * (24 * 3600 * 1000)) + (mainEvent.getStartDate().getTime() % (24 * 3600 * 1000))));
            // Stepping back by the whole days of the duration lets the loop find an occurrence
            // that began before the range but still runs into it. A duration of 90000 s gives
            // 90000 / 86400 = 1 day back.
            c.add(Calendar.DAY_OF_MONTH, mainEvent.getDuration() / 86400 * -1);
            // The clamp keeps the scan from starting before the event itself.
            if(c.getTime().before(mainEvent.getStartDate()))
                c.setTime(mainEvent.getStartDate());
        }
        // getRepeatDates() lists days, as midnight Dates, that this loop leaves out; their
        // occurrences still count toward the repeat count.
        List<Date> repeatDates = mainEvent.getRepeatDates();
        int totalCount = 0;
        while (c.before(finishTime)) {
            // With a positive repeat count, every visited occurrence is counted, including those
            // outside the range, deleted or listed in getRepeatDates(). The series therefore ends
            // where it would end without those filters.
            if (mainEvent.getRepeatCount() > 0) {
                if (totalCount >= mainEvent.getRepeatCount())
                    break;
                totalCount++;
            }
            Calendar d = truncateToDay(c);
            // Kept only when it overlaps the range and its day is neither in getRepeatDates() nor
            // a deleted date.
            if (c.getTimeInMillis() + mainEvent.getDuration() * 1000L > rangeStart.getTimeInMillis() && c.before(rangeEnd)
					&& !repeatDates.contains(d.getTime()) && !hasDeletedDate(c)) {
                BaseRepeatObject event_expanded = (BaseRepeatObject) mainEvent.clone();
                event_expanded.setStartDate((Date) c.getTime().clone());
				List<Object> ret=expandEvents(event_expanded, rangeStart, rangeEnd,hasDoneDate(c));
				if(ret!=null)
					schedulesList.addAll(ret);
				else
					break;
            }
            // Adding calendar days in the event's zone keeps the wall-clock time across
            // daylight-saving changes. With frequency 3, the visited days are the start, start +
            // 3, start + 6 and so on.
            c.add(Calendar.DAY_OF_MONTH, mainEvent.getRepeatFrequency());
        }
        return schedulesList;
    }
	/*
	 * 展开按每星期重复的主日程
	 */
	public List<Object> expandWeekly(BaseRepeatObject mainEvent,
            Date startDate, Date endDate) {
        // Expands an event that repeats on chosen weekdays every getRepeatFrequency() weeks. It
        // visits every day and keeps those whose weekday is in getRepeatDay() while the current
        // week is active.
        List<Object> schedulesList = new ArrayList<Object>();
		if (mainEvent.isRepeatFinished() == true)
            return schedulesList;
		if (mainEvent.getRepeatFrequency() < 1)
            return schedulesList;

        // calendar for day by day scan
        Calendar rangeStart = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        rangeStart.setTime(startDate);
        Calendar rangeEnd = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        rangeEnd.setTime(endDate);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        c.setTime(mainEvent.getStartDate());

        Calendar finishTime = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        finishTime.setTime(endDate);

        if (mainEvent.getRepeatStopTime() != null){
            Calendar t = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
            t.setTime(mainEvent.getRepeatStopTime());

            if (t.before(c))
                return schedulesList;
            else if (t.before(finishTime))
                finishTime.setTime(t.getTime());
        }

        rangeStart.add(Calendar.SECOND, -1);  // exclude range start
        rangeEnd.add(Calendar.DAY_OF_MONTH, 1);  // exclude range end
        rangeEnd.set(Calendar.HOUR_OF_DAY, 0);
        rangeEnd.set(Calendar.MINUTE, 0);
        rangeEnd.set(Calendar.SECOND, 0);
        finishTime.add(Calendar.DAY_OF_MONTH, 1);  // exclude finishTime
        finishTime.set(Calendar.HOUR_OF_DAY, 0);
        finishTime.set(Calendar.MINUTE, 0);
        finishTime.set(Calendar.SECOND, 0);


        // Uses the same fast-forward as expandDaily, applied here only when c lies before
        // rangeStart and the week step is 1, so no week needs to be skipped.
        if (mainEvent.getRepeatCount() == 0 && c.before(rangeStart) && mainEvent.getRepeatFrequency() == 1) {  // 加快计算
            c = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
            c.setTime(new Date(((startDate.getTime() / (24 * 3600 * 1000)) * (24 * 3600 * 1000)) + (mainEvent.getStartDate().getTime() % (24 * 3600 * 1000))));
            c.add(Calendar.DAY_OF_MONTH, ((int)(mainEvent.getDuration() / 86400))* -1 );
            if(c.getTime().before(mainEvent.getStartDate()))
                c.setTime(mainEvent.getStartDate());
        }
        // These are the weekdays to match, as Calendar constants; an empty list gives no
        // occurrences.
        List<Integer> weekDays = parseWeekDays(mainEvent.getRepeatDay());
        List<Date> repeatDates = mainEvent.getRepeatDates();
        int totalCount = 0;
        // weekCount is 0 in an active week. It advances after each Sunday is processed and wraps
        // to 0 at the frequency, so weeks run Monday to Sunday and the week holding the first
        // visited day is active. With frequency 2 and a Wednesday start, that Wednesday through
        // Sunday is active, the next week is skipped and the one after is active again.
        int weekCount = 0;
        while (c.before(finishTime)) {
            int day = c.get(Calendar.DAY_OF_WEEK);
            // The repeat count is checked only on matching days of active weeks; as in
            // expandDaily, filtered occurrences still use it up.
            if (weekDays.contains(day) && weekCount == 0) {
                if (mainEvent.getRepeatCount() > 0) {
                    if (totalCount >= mainEvent.getRepeatCount())
                        break;
                    totalCount++;
                }
                Calendar d = truncateToDay(c);
                if (c.getTimeInMillis() + mainEvent.getDuration() * 1000L > rangeStart.getTimeInMillis()&& c.before(rangeEnd)
						&& !repeatDates.contains(d.getTime()) && !hasDeletedDate(c)) {
                    BaseRepeatObject event_expanded = (BaseRepeatObject) mainEvent.clone();
                    event_expanded.setStartDate((Date) c.getTime().clone());
					List<Object> ret=expandEvents(event_expanded, rangeStart, rangeEnd,hasDoneDate(c));
					if(ret!=null)
						schedulesList.addAll(ret);
					else
						break;
                }
            }
            if (day == Calendar.SUNDAY) {
                weekCount++;
                if (weekCount == mainEvent.getRepeatFrequency())
                    weekCount = 0;
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return schedulesList;
    }
	/*
	 * 展开按工作日重复的主日程
	 */
	public List<Object> expandWorkdays(BaseRepeatObject mainEvent,
            Date startDate, Date endDate) {
        // Expands an event that repeats on working days: weekdays unless dayTypes marks them off,
        // plus Saturdays and Sundays that dayTypes marks as working. It visits every day;
        // getRepeatFrequency() is only checked to be at least 1.
        List<Object> schedulesList = new ArrayList<Object>();
		if (mainEvent.isRepeatFinished() == true)
            return schedulesList;
		if (mainEvent.getRepeatFrequency() < 1)
            return schedulesList;

        // calendar for day by day scan
        Calendar rangeStart = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        rangeStart.setTime(startDate);
        Calendar rangeEnd = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        rangeEnd.setTime(endDate);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        c.setTime(mainEvent.getStartDate());

        Calendar finishTime = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        finishTime.setTime(endDate);

        if (mainEvent.getRepeatStopTime() != null){
            Calendar t = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
            t.setTime(mainEvent.getRepeatStopTime());

            if (t.before(c))
                return schedulesList;
            else if (t.before(finishTime))
                finishTime.setTime(t.getTime());
        }

        rangeStart.add(Calendar.SECOND, -1);  // exclude range start
        rangeEnd.add(Calendar.DAY_OF_MONTH, 1);  // exclude range end
        rangeEnd.set(Calendar.HOUR_OF_DAY, 0);
        rangeEnd.set(Calendar.MINUTE, 0);
        rangeEnd.set(Calendar.SECOND, 0);
        finishTime.add(Calendar.DAY_OF_MONTH, 1);  // exclude finishTime
        finishTime.set(Calendar.HOUR_OF_DAY, 0);
        finishTime.set(Calendar.MINUTE, 0);
        finishTime.set(Calendar.SECOND, 0);


        if (mainEvent.getRepeatCount() == 0 && c.before(rangeStart) && mainEvent.getRepeatFrequency() == 1) {  // 加快计算
            c = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
            c.setTime(new Date(((startDate.getTime() / (24 * 3600 * 1000)) * (24 * 3600 * 1000)) + (mainEvent.getStartDate().getTime() % (24 * 3600 * 1000))));
            c.add(Calendar.DAY_OF_MONTH, ((int)(mainEvent.getDuration() / 86400))* -1 );
            if(c.getTime().before(mainEvent.getStartDate()))
                c.setTime(mainEvent.getStartDate());
        }

		// The override map is loaded once and then shared through the static field by all
		// instances.
		if (dayTypes == null)
			dayTypes = loadDayTypes();

        int totalCount = 0;
        // Dates are formatted in the event's time zone, so the yyyy-MM-dd key names the same day
        // that c's DAY_OF_WEEK describes.
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
        dateFormater.setTimeZone(TimeZone.getTimeZone(mainEvent.getTimezone()));
        while (c.before(finishTime)) {
            // Deleted dates are dropped before the weekend test. Every qualifying day from c up to
            // finishTime goes to expandEvents with the range; this loop makes no overlap or
            // getRepeatDates() test.
            if (!hasDeletedDate(c)) { // 不包含删除的日期
                // Because the deleted test comes first, deleted days never count toward the repeat
                // count here, unlike in the other expanders.
                int day = c.get(Calendar.DAY_OF_WEEK);
                String sdf = dateFormater.format(c.getTime());
                // A Saturday or Sunday yields an occurrence only if dayTypes holds its date with
                // value 2; a date with no entry gives none.
                if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                    if (dayTypes.containsKey(sdf)) {
                        if (dayTypes.get(sdf) == 2) {
                            if (mainEvent.getRepeatCount() > 0) {
                                if (totalCount >= mainEvent.getRepeatCount())
                                    break;
                                totalCount++;
                            }
                            BaseRepeatObject event_expanded = (BaseRepeatObject)mainEvent.clone();
                            event_expanded.setStartDate((Date)c.getTime().clone());
							List<Object> ret=expandEvents(event_expanded, rangeStart, rangeEnd, hasDoneDate(c));
							if(ret!=null)
								schedulesList.addAll(ret);
							else
								break;
                        }
                    }
                } else {
                    // A Monday to Friday day yields an occurrence unless dayTypes holds its date
                    // with value 1; any other value, or no entry at all, keeps it.
                    if (!dayTypes.containsKey(sdf)
                            || dayTypes.get(sdf) != 1) {
                        if (mainEvent.getRepeatCount() > 0) {
                            if (totalCount >= mainEvent.getRepeatCount())
                                break;
                            totalCount++;
                        }
                        BaseRepeatObject event_expanded = (BaseRepeatObject)mainEvent.clone();
                        event_expanded.setStartDate((Date)c.getTime().clone());
						List<Object> ret=expandEvents(event_expanded, rangeStart, rangeEnd, hasDoneDate(c));
						if(ret!=null)
							schedulesList.addAll(ret);
						else
							break;
                    }
                }

            }
            c.add(Calendar.DAY_OF_MONTH, 1);

        }

        return schedulesList;
    }
	/*
	 * 展开每xx月的xx号重复的主日程
	 */
	public List<Object> expandMonthly(BaseRepeatObject mainEvent,
            Date startDate, Date endDate) {
        // Expands a monthly event by day numbers in getRepeatMonthDay() or, when that is null or
        // blank, by week-position specs in getRepeatDay(). With neither set, it returns an empty
        // list. In both modes every day is visited, and only every getRepeatFrequency()-th month
        // yields occurrences.
        List<Object> schedulesList = new ArrayList<Object>();

		if (mainEvent.isRepeatFinished() == true)
            return schedulesList;
		if (mainEvent.getRepeatFrequency() < 1)
            return schedulesList;

        // calendar for day by day scan
        Calendar rangeStart = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        rangeStart.setTime(startDate);
        Calendar rangeEnd = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        rangeEnd.setTime(endDate);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        c.setTime(mainEvent.getStartDate());

        Calendar finishTime = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        finishTime.setTime(endDate);

        if (mainEvent.getRepeatStopTime() != null){
            Calendar t = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
            t.setTime(mainEvent.getRepeatStopTime());

            if (t.before(c))
                return schedulesList;
            else if (t.before(finishTime))
                finishTime.setTime(t.getTime());
        }

        rangeStart.add(Calendar.SECOND, -1);  // exclude range start
        rangeEnd.add(Calendar.DAY_OF_MONTH, 1);  // exclude range end
        rangeEnd.set(Calendar.HOUR_OF_DAY, 0);
        rangeEnd.set(Calendar.MINUTE, 0);
        rangeEnd.set(Calendar.SECOND, 0);
        finishTime.add(Calendar.DAY_OF_MONTH, 1);  // exclude finishTime
        finishTime.set(Calendar.HOUR_OF_DAY, 0);
        finishTime.set(Calendar.MINUTE, 0);
        finishTime.set(Calendar.SECOND, 0);


        if (mainEvent.getRepeatCount() == 0 && c.before(rangeStart) && mainEvent.getRepeatFrequency() == 1) {  // 加快计算
            c = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
                    c.setTime(new Date(((startDate.getTime() / (24 * 3600 * 1000)) * (24 * 3600 * 1000)) + (mainEvent.getStartDate().getTime() % (24 * 3600 * 1000))));
            c.add(Calendar.DAY_OF_MONTH, ((int)(mainEvent.getDuration() / 86400))* -1 );
            if(c.getTime().before(mainEvent.getStartDate()))
                c.setTime(mainEvent.getStartDate());
        }

        List<Date> repeatDates = mainEvent.getRepeatDates();

        if (mainEvent.getRepeatMonthDay() != null
                && !mainEvent.getRepeatMonthDay().trim().equals("")) {

            List<Integer> monthDays = parseDayList(mainEvent.getRepeatMonthDay());

            int totalCount = 0;
            int monthCount = 0;
            while (c.before(finishTime)) {
                int day_of_month = c.get(Calendar.DAY_OF_MONTH);
                // This is the position counted from the month's end. In a 31-day month, day 31
                // gives 31 - 31 - 1 = -1 and day 30 gives -2, so -1 in the day list means the last
                // day. A day number beyond the month's length, such as 31 in a 30-day month, never
                // matches in that month.
                int last_day_of_month = day_of_month - c.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;
                // A match in an active month uses up one of the repeat count before the range,
                // getRepeatDates() and deleted tests are applied, as in expandDaily.
                if ((monthDays.contains(day_of_month)||(monthDays.contains(last_day_of_month))) && monthCount == 0) {
                    if (mainEvent.getRepeatCount() > 0) {
                        if (totalCount >= mainEvent.getRepeatCount())
                            break;
                        totalCount++;
                    }

                    Calendar d = truncateToDay(c);
					if (c.getTimeInMillis() + mainEvent.getDuration() * 1000L > rangeStart
							.getTimeInMillis() && c.before(rangeEnd)
							&& !repeatDates.contains(d.getTime()) && !hasDeletedDate(c)) {
                        BaseRepeatObject event_expanded = (BaseRepeatObject)mainEvent.clone();
                        event_expanded.setStartDate((Date)c.getTime().clone());
						List<Object> ret=expandEvents(event_expanded, rangeStart, rangeEnd,hasDoneDate(c));
						if(ret!=null)
							schedulesList.addAll(ret);
						else
							break;
                    }
                }
                // monthCount advances when the scan reaches day 1 of a month and wraps to 0 at the
                // frequency. With frequency 3, the starting month is active and the next two are
                // skipped.
                if (c.get(Calendar.DAY_OF_MONTH) == 1) {
                    monthCount++;
                    if (monthCount == mainEvent.getRepeatFrequency())
                        monthCount = 0;
                }
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        else if (mainEvent.getRepeatDay() != null
                && !mainEvent.getRepeatDay().trim().equals("")){
            // In week-position mode, each token such as "2TUE" or "-1SUN" is matched against the
            // day's DAY_OF_WEEK_IN_MONTH and weekday.
            List<IntPair> monthDays = parseWeekDaySpecs(mainEvent.getRepeatDay());

            int totalCount = 0;
            int monthCount = 0;
            while (c.before(finishTime)) {
                IntPair weekDay = new IntPair();
                weekDay.second=c.get(Calendar.DAY_OF_WEEK);
                // weekDay is the day's position counted from the start of the month; the third
                // Friday of a month gives (3, FRIDAY).
                weekDay.first=c.get(Calendar.DAY_OF_WEEK_IN_MONTH);

                IntPair minusWeekDay = new IntPair();
                minusWeekDay.second=c.get(Calendar.DAY_OF_WEEK);
                // minusWeekDay counts from the end, using the month's largest
                // DAY_OF_WEEK_IN_MONTH. Where that maximum is 5, position 5 gives 5 - 5 - 1 = -1
                // and position 4 gives -2.
                minusWeekDay.first=c.get(Calendar.DAY_OF_WEEK_IN_MONTH)-c.getActualMaximum(Calendar.DAY_OF_WEEK_IN_MONTH)-1;

                if ((monthDays.contains(weekDay)||(monthDays.contains(minusWeekDay))) && monthCount == 0) {
                    if (mainEvent.getRepeatCount() > 0) {
                        if (totalCount >= mainEvent.getRepeatCount())
                            break;
                        totalCount++;
                    }
					// This mode applies the range and deleted tests but does not consult
					// getRepeatDates().
					if (c.getTimeInMillis() + mainEvent.getDuration() * 1000L > rangeStart
							.getTimeInMillis() && c.before(rangeEnd)&& !hasDeletedDate(c)) {
                        BaseRepeatObject event_expanded = (BaseRepeatObject)mainEvent.clone();
                        event_expanded.setStartDate((Date)c.getTime().clone());
						List<Object> ret=expandEvents(event_expanded, rangeStart, rangeEnd,hasDoneDate(c));
						if(ret!=null)
							schedulesList.addAll(ret);
						else
							break;
                    }
                }
                if (c.get(Calendar.DAY_OF_MONTH) == 1) {
                    monthCount++;
                    if (monthCount == mainEvent.getRepeatFrequency())
                        monthCount = 0;
                }
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        return schedulesList;
    }
	/*
	 * 展开每年xx月xx号重复的主日程
	 */
	public List<Object> expandYearly(BaseRepeatObject mainEvent,
            Date startDate, Date endDate) {

        // Expands a yearly event in one of two modes: months with day numbers, or months with
        // week-position specs. If neither pair of fields is set, the list comes back empty.
        List<Object> schedulesList = new ArrayList<Object>();

		if (mainEvent.isRepeatFinished() == true)
            return schedulesList;
		if (mainEvent.getRepeatFrequency() < 1)
            return schedulesList;

        // calendar for day by day scan
        Calendar rangeStart = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        rangeStart.setTime(startDate);
        Calendar rangeEnd = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        rangeEnd.setTime(endDate);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        c.setTime(mainEvent.getStartDate());

        Calendar finishTime = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        finishTime.setTime(endDate);

        if (mainEvent.getRepeatStopTime() != null){
            Calendar t = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
            t.setTime(mainEvent.getRepeatStopTime());

            if (t.before(c))
                return schedulesList;
            else if (t.before(finishTime))
                finishTime.setTime(t.getTime());
        }

        rangeStart.add(Calendar.SECOND, -1);  // exclude range start
        rangeEnd.add(Calendar.DAY_OF_MONTH, 1);  // exclude range end
        rangeEnd.set(Calendar.HOUR_OF_DAY, 0);
        rangeEnd.set(Calendar.MINUTE, 0);
        rangeEnd.set(Calendar.SECOND, 0);
        finishTime.add(Calendar.DAY_OF_MONTH, 1);  // exclude finishTime
        finishTime.set(Calendar.HOUR_OF_DAY, 0);
        finishTime.set(Calendar.MINUTE, 0);
        finishTime.set(Calendar.SECOND, 0);


        if (mainEvent.getRepeatCount() == 0 && c.before(rangeStart) && mainEvent.getRepeatFrequency() == 1) {  // 加快计算
            c = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
            c.setTime(new Date(((startDate.getTime() / (24 * 3600 * 1000)) * (24 * 3600 * 1000)) + (mainEvent.getStartDate().getTime() % (24 * 3600 * 1000))));
            c.add(Calendar.DAY_OF_MONTH, ((int)(mainEvent.getDuration() / 86400))* -1 );
            if(c.getTime().before(mainEvent.getStartDate()))
                c.setTime(mainEvent.getStartDate());
        }

        if (mainEvent.getRepeatMonth() != null
                && !mainEvent.getRepeatMonth().trim().equals("")
                && mainEvent.getRepeatMonthDay() != null
                && !mainEvent.getRepeatMonthDay().trim().equals("")) {
            List<Integer> monthDays = parseDayList(mainEvent.getRepeatMonthDay());
            // Months are compared with Calendar.MONTH below, so here 0 stands for January and 11
            // for December.
            List<Integer> months = parseMonthList(mainEvent.getRepeatMonth());
            List<Date> repeatDates = mainEvent.getRepeatDates();

            int totalCount = 0;
            // yearCount is the day step, always 1. After a match c jumps to the day before the
            // same date next year, and this step then reaches that date.
            int yearCount = 1;
            int monthCount = 0;
            while (c.before(finishTime)) {
                int month = c.get(Calendar.MONTH);
                int day_of_month = c.get(Calendar.DAY_OF_MONTH);
                // As in expandMonthly, -1 matches the month's last day.
                int last_day_of_month = day_of_month - c.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;

                if (months.contains(month) && (monthDays.contains(day_of_month)||(monthDays.contains(last_day_of_month)))) {
                    if (monthCount == 0) {
                        if (mainEvent.getRepeatCount() > 0) {
                            if (totalCount >= mainEvent.getRepeatCount())
                                break;
                            totalCount++;
                        }

                        Calendar d = truncateToDay(c);
						if (c.getTimeInMillis() + mainEvent.getDuration() * 1000L > rangeStart
								.getTimeInMillis() && c.before(rangeEnd)
								&& !repeatDates.contains(d.getTime()) && !hasDeletedDate(c)) {
                            BaseRepeatObject event_expanded = (BaseRepeatObject)mainEvent.clone();
                            event_expanded.setStartDate((Date)c.getTime().clone());
							List<Object> ret=expandEvents(event_expanded, rangeStart,rangeEnd, hasDoneDate(c));
							if(ret!=null)
								schedulesList.addAll(ret);
							else
								break;
                        }
                    }
                    // monthCount counts matched dates, not months. Every match advances it,
                    // whether emitted or not, and only matches seen while it is 0 are emitted, so
                    // with frequency 2 every other match is produced.
                    monthCount++;
                    if (monthCount == mainEvent.getRepeatFrequency())
                    {
                        monthCount = 0;
                    }
                    // After a match, c moves to the day before the same month and day of the next
                    // year. A date missing in that year is then passed over by the daily scan.
                    c.add(Calendar.YEAR, 1);
                    c.add(Calendar.DAY_OF_MONTH, -1);
                    yearCount = 1;
                }
                c.add(Calendar.DAY_OF_MONTH, yearCount);
            }
        }
        else if (mainEvent.getRepeatMonth() != null
                && !mainEvent.getRepeatMonth().trim().equals("")
                && mainEvent.getRepeatDay() != null
                && !mainEvent.getRepeatDay().trim().equals("")) {
            // In week-position mode, no from-end position is computed, unlike in expandMonthly, so
            // only positions counted from the start of the month are compared.
            List<IntPair> weekDays = parseWeekDaySpecs(mainEvent.getRepeatDay());
            List<Integer> months = parseMonthList(mainEvent.getRepeatMonth());

            int totalCount = 0;
            int yearCount = 0;
            while (c.before(finishTime)) {
                // Every day is visited, but only days in a listed month are tested, again using
                // 0-based Calendar month values.
                if (months.contains(c.get(Calendar.MONTH))) {
                    IntPair weekDay = new IntPair();
                    weekDay.second=c.get(Calendar.DAY_OF_WEEK);
                    weekDay.first=c.get(Calendar.DAY_OF_WEEK_IN_MONTH);

                    if (weekDays.contains(weekDay) && yearCount == 0) {
                        if (mainEvent.getRepeatCount() > 0) {
                            if (totalCount >= mainEvent.getRepeatCount())
                                break;
                            totalCount++;
                        }
						if (c.getTimeInMillis() + mainEvent.getDuration() * 1000L > rangeStart
								.getTimeInMillis() && c.before(rangeEnd) && !hasDeletedDate(c)) {
                            BaseRepeatObject event_expanded = (BaseRepeatObject)mainEvent.clone();
                            event_expanded.setStartDate((Date)c.getTime().clone());
							List<Object> ret=expandEvents(event_expanded, rangeStart, rangeEnd, hasDoneDate(c));
							if(ret!=null)
								schedulesList.addAll(ret);
							else
								break;
                        }
                    }
                }
                // 每年一月一日计数
                if (c.get(Calendar.DAY_OF_MONTH) == 1 && c.get(Calendar.MONTH) == Calendar.JANUARY) {
                    // yearCount advances when the scan reaches the first of January and wraps to 0
                    // at the frequency. The starting year is therefore active and, with frequency
                    // 2, the next year is skipped.
                    yearCount++;
                    if (yearCount == mainEvent.getRepeatFrequency())
                        yearCount = 0;
                }
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        else if (mainEvent.getRepeatWeekNumber() != null && mainEvent.getRepeatDay() != null) {
        }

        return schedulesList;
    }


	/*
	 * 展开每月xx号重复的日程
	 */
    public List<Object> expandLunarMonthly(BaseRepeatObject mainEvent,
            Date startDate, Date endDate) {
        // Expands an event that repeats on lunar-calendar day numbers every getRepeatFrequency()
        // lunar months. Each visited day is converted with LunarDate, and after a matching day the
        // scan jumps almost a month ahead.
        List<Object> schedulesList = new ArrayList<Object>();

        if (mainEvent.isRepeatFinished() == true)
            return schedulesList;
        if (mainEvent.getRepeatFrequency() < 1)
            return schedulesList;

        // calendar for day by day scan
        Calendar rangeStart = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        rangeStart.setTime(startDate);
        Calendar rangeEnd = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        rangeEnd.setTime(endDate);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        c.setTime(mainEvent.getStartDate());
        Calendar startTime = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        startTime.setTime(startDate);

        Calendar finishTime = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        finishTime.setTime(endDate);

        if (mainEvent.getRepeatStopTime() != null){
            Calendar t = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone())) ;
            t.setTime(mainEvent.getRepeatStopTime());

            if (t.before(c))
                return schedulesList;
            else if (t.before(finishTime))
                finishTime.setTime(t.getTime());
        }

        rangeStart.add(Calendar.SECOND, -1);  // exclude range start
        rangeEnd.add(Calendar.DAY_OF_MONTH, 1);  // exclude range end
        rangeEnd.set(Calendar.HOUR_OF_DAY, 0);
        rangeEnd.set(Calendar.MINUTE, 0);
        rangeEnd.set(Calendar.SECOND, 0);
        finishTime.add(Calendar.DAY_OF_MONTH, 1);  // exclude finishTime
        finishTime.set(Calendar.HOUR_OF_DAY, 0);
        finishTime.set(Calendar.MINUTE, 0);
        finishTime.set(Calendar.SECOND, 0);


        if (mainEvent.getRepeatCount() == 0 && c.before(rangeStart) && mainEvent.getRepeatFrequency() == 1) { // 加快计算
            c = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
            c.setTime(new Date(((startDate.getTime() / (24 * 3600 * 1000)) * (24 * 3600 * 1000)) + (mainEvent.getStartDate().getTime() % (24 * 3600 * 1000))));
            c.add(Calendar.DAY_OF_MONTH, ((int)(mainEvent.getDuration() / 86400))* -1 );
            if(c.getTime().before(mainEvent.getStartDate()))
                c.setTime(mainEvent.getStartDate());
        }

        // getRepeatMonthDay() is parsed here without the null or blank check the Gregorian
        // expanders make, so it must hold a value.
        List<Integer> monthDays = parseDayList(mainEvent.getRepeatMonthDay());
        List<Date> repeatDates = mainEvent.getRepeatDates();

        int totalCount = 0;
        // yearCount is the day step, always 1. After a match c also jumps ahead by nearly the
        // length of the matched lunar month.
        int yearCount = 1;
        int monthCount = 0;

        while (c.before(finishTime)) {

            LunarDate ld = new LunarDate(c);
            int day_of_month = ld.getDay();
            int lunar_year = ld.getYear();

            // lstd is the length of the current lunar month as LunarDate reports it, taken from
            // the leap-month length when the day lies in a leap month.
            int lstd = LunarDate.getMonthDays(lunar_year, ld.getMonth() + 1);
            if(ld.isLeapMonth())
                lstd = LunarDate.getLeapMonthDays(lunar_year);
            // This is the from-end position, as in expandMonthly. Day 29 of a 29-day month gives
            // 29 - 29 - 1 = -1, and day 30 of a 30-day month does too, so -1 means the month's
            // last day.
            int last_day_of_month = day_of_month - lstd -1;

            // An occurrence is taken only when monthCount is 0; counting and filtering then follow
            // expandDaily.
            if ((monthDays.contains(day_of_month)&&(monthCount == 0))||(monthDays.contains(last_day_of_month)&&(monthCount == 0))) {
                if (mainEvent.getRepeatCount() > 0) {
                    if (totalCount >= mainEvent.getRepeatCount())
                        break;
                    totalCount++;
                }

                Calendar d = truncateToDay(c);
				if (c.getTimeInMillis() + mainEvent.getDuration() * 1000L > rangeStart
						.getTimeInMillis() && c.before(rangeEnd)&& !repeatDates.contains(d.getTime()) && !hasDeletedDate(c)) {
                    BaseRepeatObject event_expanded = (BaseRepeatObject)mainEvent.clone();
                    event_expanded.setStartDate((Date)c.getTime().clone());
					List<Object> ret=expandEvents(event_expanded, rangeStart, rangeEnd,hasDoneDate(c));
					if(ret!=null)
						schedulesList.addAll(ret);
					else
						break;
                }
            }
            // Every matching day, emitted or not, advances monthCount and triggers the jump, so
            // the frequency counts matched lunar months: with frequency 2, every other one is
            // emitted.
            if (monthDays.contains(day_of_month)||(monthDays.contains(last_day_of_month))){

                monthCount++;
                if (monthCount == mainEvent.getRepeatFrequency())
                {
                    monthCount = 0;
                }
                // Jumping one day short of the current month's length lands just before the same
                // day number in the next lunar month: from day 15 of a 29-day month, 28 days on is
                // day 14, and the daily step then reaches day 15. A day missing from a shorter
                // month is passed over by the daily scan.
                c.add(Calendar.DAY_OF_MONTH, lstd - 2);
                yearCount = 1;
            }

            c.add(Calendar.DAY_OF_MONTH, yearCount);

        }

        return schedulesList;
    }

	/*
	 * 展开每年xx月xx号重复的日程
	 */
    public List<Object> expandLunarYearly(BaseRepeatObject mainEvent,
            Date startDate, Date endDate) {

        // Expands an event that repeats yearly on lunar month and day numbers. It runs only when
        // both getRepeatMonth() and getRepeatMonthDay() are set; otherwise the list is empty.
        // After a match, it works out how many days away the next occurrence of that lunar month
        // and day lies and jumps there.
        List<Object> schedulesList = new ArrayList<Object>();

        if (mainEvent.isRepeatFinished() == true)
            return schedulesList;
        if (mainEvent.getRepeatFrequency() < 1)
            return schedulesList;

        // calendar for day by day scan
        Calendar rangeStart = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        rangeStart.setTime(startDate);
        Calendar rangeEnd = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        rangeEnd.setTime(endDate);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        c.setTime(mainEvent.getStartDate());
        Calendar startTime = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        startTime.setTime(startDate);

        Calendar finishTime = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
        finishTime.setTime(endDate);

        if (mainEvent.getRepeatStopTime() != null){
            Calendar t = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
            t.setTime(mainEvent.getRepeatStopTime());

            if (t.before(c))
                return schedulesList;
            else if (t.before(finishTime))
                finishTime.setTime(t.getTime());
        }

        rangeStart.add(Calendar.SECOND, -1);  // exclude range start
        rangeEnd.add(Calendar.DAY_OF_MONTH, 1);  // exclude range end
        rangeEnd.set(Calendar.HOUR_OF_DAY, 0);
        rangeEnd.set(Calendar.MINUTE, 0);
        rangeEnd.set(Calendar.SECOND, 0);
        finishTime.add(Calendar.DAY_OF_MONTH, 1);  // exclude finishTime
        finishTime.set(Calendar.HOUR_OF_DAY, 0);
        finishTime.set(Calendar.MINUTE, 0);
        finishTime.set(Calendar.SECOND, 0);


        if (mainEvent.getRepeatCount() == 0 && c.before(rangeStart)&& mainEvent.getRepeatFrequency() == 1) { // 加快计算
            c = Calendar.getInstance(TimeZone.getTimeZone(mainEvent.getTimezone()));
            c.setTime(new Date(((startDate.getTime() / (24 * 3600 * 1000)) * (24 * 3600 * 1000)) + (mainEvent.getStartDate().getTime() % (24 * 3600 * 1000))));
            c.add(Calendar.DAY_OF_MONTH, ((int)(mainEvent.getDuration() / 86400))* -1 );
            if(c.getTime().before(mainEvent.getStartDate()))
                c.setTime(mainEvent.getStartDate());
        }

        if (mainEvent.getRepeatMonth() != null
                && !mainEvent.getRepeatMonth().trim().equals("")) {
            if (mainEvent.getRepeatMonthDay() != null
                    && !mainEvent.getRepeatMonthDay().trim().equals("")) {
                List<Integer> monthDays = parseDayList(mainEvent.getRepeatMonthDay());
                List<Integer> months = parseMonthList(mainEvent.getRepeatMonth());
                List<Date> repeatDates = mainEvent.getRepeatDates();

                int totalCount = 0;
                // yearCount is the day step, always 1. After a match c also jumps ahead by nearly
                // the days to the next occurrence worked out below.
                int yearCount = 1;
                int monthCount = 0;
                while (c.before(finishTime)) {

                    LunarDate ld = new LunarDate(c);
                    int day_of_month = ld.getDay();
                    int lunar_month = ld.getMonth();

                    // Only direct day numbers are matched; no from-end position is computed here.
                    if (months.contains(lunar_month) && monthDays.contains(day_of_month)) {
                        // When this year's leap month carries the number one above lunar_month and
                        // the day is not already in the leap month, the step is just the current
                        // month's length.
                        if (LunarDate.getLeapMonth(ld.getYear()) == lunar_month + 1 && !ld.isLeapMonth()) {
                            // 下一次出现在本年的闰月
                            yearCount = LunarDate.getMonthDays(ld.getYear(), ld.getMonth() + 1);
                        } else {
                            // 累加之后十二个月的天数，再加上其间闰月的天数
                            int days = 0;
                            // Sums twelve consecutive month lengths starting at the current month,
                            // moving into the next lunar year once lunar_month + 1 + i reaches 13.
                            // With lunar_month 10, the month numbers passed are 11 and 12 of ld's
                            // year, then 1 to 10 of the next. If the day lies in a leap month, the
                            // first term is that leap month's length instead.
                            for (int i = 0; i < 12; i++) {
                                days = i == 0 && ld.isLeapMonth() ? LunarDate.getLeapMonthDays(ld.getYear()) + days
                                        : LunarDate.getMonthDays(ld.getYear() + (lunar_month + 1 + i) / 13,
                                        (ld.getMonth() + i) % 12 + 1) + days;
                            }
                            int leapMonth = LunarDate.getLeapMonth(ld.getYear());
                            int leapDays = 0;
                            // A leap month of this year numbered above lunar_month + 1, or a leap
                            // month of next year numbered below it, falls inside the twelve months
                            // just summed, so its days are added. With lunar_month + 1 = 11, a
                            // leap month numbered 12 this year or 4 next year adds its length.
                            if (leapMonth > lunar_month + 1)
                                leapDays = LunarDate.getLeapMonthDays(ld.getYear());
                            int nextLeapMonth = LunarDate.getLeapMonth(ld.getYear() + 1);
                            if (nextLeapMonth < lunar_month + 1)
                                leapDays += LunarDate.getLeapMonthDays(ld.getYear() + 1);
                            yearCount = days + leapDays;
                        }

                        // The step is worked out even for skipped occurrences, so a match seen
                        // while monthCount is above 0 still jumps a full year ahead.
                        if (monthCount == 0) {
                            if (mainEvent.getRepeatCount() > 0) {
                                if (totalCount >= mainEvent.getRepeatCount())
                                    break;
                                totalCount++;
                            }

                            Calendar d = truncateToDay(c);
							if (c.getTimeInMillis() + mainEvent.getDuration() * 1000L > rangeStart
									.getTimeInMillis() && c.before(rangeEnd)
									&& !repeatDates.contains(d.getTime()) && !hasDeletedDate(c)) {
                                BaseRepeatObject event_expanded = (BaseRepeatObject)mainEvent.clone();
                                event_expanded.setStartDate((Date)c.getTime().clone());
								List<Object> ret=expandEvents(event_expanded, rangeStart,rangeEnd, hasDoneDate(c));
								if(ret!=null)
									schedulesList.addAll(ret);
								else
									break;
                            }
                        }
                        // monthCount counts matched occurrences, so with frequency 2 every other
                        // year's date is emitted.
                        monthCount++;
                        if (monthCount == mainEvent.getRepeatFrequency())
                        {
                            monthCount = 0;
                        }
                        // Lands one day short of the next occurrence; the daily step then reaches
                        // it, or passes over a day missing from a shorter month.
                        c.add(Calendar.DAY_OF_MONTH, yearCount - 2);
                        yearCount = 1;
                    }

                    c.add(Calendar.DAY_OF_MONTH, yearCount);
                }
            }
        }

        return schedulesList;
    }

}
