package com.sollerix.coco.entities;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Turns a lunar date into its solar date, with LunarDate's table.
 */
public class LunarConverter {

    /**
     * @param year  lunar year
     * @param month lunar month 1..12, or month + 12 for the leap month after it
     * @param day   lunar day 1..30
     * @return {solar year, solar month 1..12, solar day}
     */
    public static int[] lunarToSolar(int year, int month, int day) {
        boolean leap = month > 12;
        int m = leap ? month - 12 : month;
        int leapMonth = LunarDate.getLeapMonth(year);
        if (leap && leapMonth != m) {
            leap = false;
        }
        long days = 0;
        for (int y = 1900; y < year; y++) {
            for (int i = 1; i <= 12; i++) {
                days += LunarDate.getMonthDays(y, i);
            }
            days += LunarDate.getLeapMonthDays(y);
        }
        for (int i = 1; i < m; i++) {
            days += LunarDate.getMonthDays(year, i);
            if (i == leapMonth) {
                days += LunarDate.getLeapMonthDays(year);
            }
        }
        if (leap) {
            days += LunarDate.getMonthDays(year, m);
        }
        days += day - 1;
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(1900, Calendar.JANUARY, 31);
        utc.add(Calendar.DATE, (int) days);
        return new int[]{utc.get(Calendar.YEAR), utc.get(Calendar.MONTH) + 1, utc.get(Calendar.DAY_OF_MONTH)};
    }
}
