/*
 * Static date helpers built on Calendar and Date. They count the week rows a month grid needs for
 * a given first weekday, compare dates by day, month or year, count whole days between two dates
 * and build localized labels from that count. Each Date overload wraps its arguments in default
 * Calendar instances and delegates to the Calendar version. getRelativeDayLabel chains
 * daysBetween, measured from now, into getDayLabel.
 */
package com.sollerix.coco.nd;

import android.content.Context;

import com.sollerix.coco.R;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {
    /**
     * Year bounds that isYearInRange tests against; they are public and mutable.
     */
    public static int minYear = 1900;
    public static int maxYear = 2049;

    /**
     * Gives 1 for any nonzero remainder, so a partly filled last row still counts as a row.
     */
    private static int toBit(int remain) {
        return remain == 0 ? 0: 1;
    }

    /**
     * 获取一个月有几个星期(row数，每个星期占一行）由当前月和起始周来决定
     */
    public static int getWeekRows(Calendar startDate, int firstWeekday) {
        // Works on a clone, so setting the day to 1 leaves the caller's calendar unchanged; the
        // month length is read before that change.
        Calendar month = (Calendar) startDate.clone();
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        month.set(Calendar.DAY_OF_MONTH, 1);
        int monthFirstDay = month.get(Calendar.DAY_OF_WEEK);
        int rows = 0;
        // In each case the days that fit in the first row are subtracted first. The rest is split
        // into full weeks, plus one row for any remainder, plus one row for the first row itself.
        switch (firstWeekday) {
            case Calendar.SUNDAY:
                // Example: a 31-day month starting on Wednesday (4) gives 31-8+4 = 27, so 27/7 =
                // 3, plus 1, plus toBit(6) = 1, which is 5 rows.
                if (monthFirstDay == Calendar.SUNDAY)
                    rows = (days - 7) / 7 + 1 + toBit(
                            (days - 7) % 7);
                else
                    rows = (days - 8 + monthFirstDay) / 7 + 1
                            + toBit(
                            (days - 8 + monthFirstDay) % 7);
                break;
            case Calendar.SATURDAY:
                // When weeks start on Saturday, a month starting on Sunday fills 6 cells of its
                // first row and one starting on Saturday fills all 7; otherwise the first row
                // holds 7 - monthFirstDay days.
                if (monthFirstDay == Calendar.SUNDAY)
                    rows = (days - 6) / 7 + 1 + toBit(
                            (days - 6) % 7);
                else if (monthFirstDay == Calendar.SATURDAY)
                    rows = (days - 7) / 7 + 1 + toBit(
                            (days - 7) % 7);
                else
                    rows = (days - 7 + monthFirstDay) / 7 + 1
                            + toBit(
                            (days - 7 + monthFirstDay) % 7);
                break;
            case Calendar.MONDAY:
                // When weeks start on Monday, a month starting on Sunday has just 1 day in its
                // first row; otherwise the first row holds 9 - monthFirstDay days.
                if (monthFirstDay == Calendar.SUNDAY)
                    rows = (days - 1) / 7 + 1 + toBit(
                            (days - 1) % 7);
                else
                    rows = (days - 9 + monthFirstDay) / 7 + 1
                            + toBit(
                            (days - 9 + monthFirstDay) % 7);
                break;
            // Any other first weekday is not handled, and 0 rows is returned.
            default:
                break;
        }
        return rows;
    }

    public static boolean isToday(Calendar date) {
        return isSameDay(date, Calendar.getInstance());
    }

    /**
     * Returns true when the year has reached the lower bound (negative i) or the upper bound (zero
     * or positive i), not when it lies between them.
     */
    public static boolean isYearInRange(int i, Calendar date) {
        int year = date.get(Calendar.YEAR);
        if (i < 0)
            return year <= minYear;
        else
            return year >= maxYear;
    }

    public static boolean isSameDay(Calendar d1, Calendar d2) {
        // Comparing the year together with the day of the year identifies the calendar day and
        // ignores the time of day.
        return d1.get(Calendar.YEAR) == d2.get(Calendar.YEAR) &&
                d1.get(Calendar.DAY_OF_YEAR) == d2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(Date date1, Date date2) {
        // Both dates are read in the default time zone and locale, because Calendar.getInstance()
        // is used.
        Calendar dateInCalendar1 = Calendar.getInstance();
        dateInCalendar1.setTime(date1);
        Calendar dateInCalendar2 = Calendar.getInstance();
        dateInCalendar2.setTime(date2);
        return isSameDay(dateInCalendar1, dateInCalendar2);
    }

    public static boolean isSameMonth(Calendar d1, Calendar d2) {
        return d1.get(Calendar.YEAR) == d2.get(Calendar.YEAR) &&
                d1.get(Calendar.MONTH) == d2.get(Calendar.MONTH);
    }

    public static boolean isSameMonth(Date date1, Date date2) {
        Calendar date1InCalendar = Calendar.getInstance();
        date1InCalendar.setTime(date1);
        Calendar date2InCalendar = Calendar.getInstance();
        date2InCalendar.setTime(date2);
        return isSameMonth(date1InCalendar, date2InCalendar);
    }

    public static boolean isSameYear(Calendar d1, Calendar d2) {
        return d1.get(Calendar.YEAR) == d2.get(Calendar.YEAR);
    }

    public static int daysBetween(Calendar d1,
                                  Calendar d2) {
        // Clones are cut back to midnight, so the time of day does not change the count and the
        // callers' calendars stay unchanged.
        Calendar date1 = (Calendar) d1.clone();
        date1.set(Calendar.HOUR_OF_DAY, 0);
        date1.set(Calendar.MINUTE, 0);
        date1.set(Calendar.SECOND, 0);
        date1.set(Calendar.MILLISECOND, 0);
        Calendar date2 = (Calendar) d2.clone();
        date2.set(Calendar.HOUR_OF_DAY, 0);
        date2.set(Calendar.MINUTE, 0);
        date2.set(Calendar.SECOND, 0);
        date2.set(Calendar.MILLISECOND, 0);
        // Rounding rather than truncating keeps a day that a daylight-saving change makes 23 or 25
        // hours long at 1. The result is positive when d2 is later than d1.
        return (int) Math.round((date2.getTimeInMillis() - date1
                .getTimeInMillis()) / (24.0 * 3600.0 * 1000.0));

    }

    public static int daysBetween(Date date1, Date date2) {
        Calendar date1InCal = Calendar.getInstance();
        date1InCal.setTime(date1);
        Calendar date2InCal = Calendar.getInstance();
        date2InCal.setTime(date2);
        return daysBetween(date1InCal, date2InCal);
    }

    public static String getDayLabel(Context ctx, int daysBetween) {
        String dayLabel = "";
        // 0 gives today, 1 gives tomorrow and n > 1 gives n followed by the day_after string.
        // Negative values work the same way with yesterday and day_ago, e.g. -3 gives "3" followed
        // by day_ago.
        if (daysBetween == 0)
            dayLabel = ctx.getString(R.string.today);
        else if (daysBetween > 0)
            if (daysBetween == 1)
                dayLabel = ctx.getString(
                        R.string.tomorrow);
            else
                dayLabel = daysBetween
                        + ctx.getString(
                        R.string.day_after);
        else {
            // The negated count holds the size of a past offset for the label text.
            int day = -daysBetween;
            if (day == 1) {
                dayLabel = ctx.getString(
                        R.string.yesterday);
            } else
                dayLabel = day + ctx.getString(
                        R.string.day_ago);
        }
        return dayLabel;
    }

    public static String getRelativeDayLabel(Context ctx, Calendar day) {
        int days = daysBetween(Calendar.getInstance(), day);
        return getDayLabel(ctx, days);
    }
}
