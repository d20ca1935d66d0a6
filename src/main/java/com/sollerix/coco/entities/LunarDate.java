package com.sollerix.coco.entities;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A day of the Chinese lunar calendar, worked out from a solar date with the table below
 * (lunar years 1900 to 2100). Months are 0-based like Calendar's; days are 1-based. A leap month
 * carries the number of the month it follows, with isLeap() true.
 */
public class LunarDate {
    /**
     * One entry a lunar year from 1900: bits 15..4 tell whether months 1..12 have 30 days,
     * bits 3..0 name the leap month (0 = none), bit 16 tells whether the leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,  // 1900
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,  // 1910
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,  // 1920
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,  // 1930
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,  // 1940
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,  // 1950
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,  // 1960
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,  // 1970
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,  // 1980
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,  // 1990
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,  // 2000
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,  // 2010
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,  // 2020
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,  // 2030
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,  // 2040
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06aa0, 0x1a6c4, 0x0aae0,  // 2050
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,  // 2060
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,  // 2070
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,  // 2080
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,  // 2090
            0x0d520,  // 2100
    };
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;
    /** Solar 1900-01-31, the first day of lunar year 1900, as days since 1970-01-01. */
    private static final long BASE_DAY = -25537;

    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] NUMBERS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    private int year;
    private int month;
    private int day;
    private boolean leap;

    public LunarDate(Calendar calendar) {
        setFromCalendar(calendar);
    }

    /** Sets this date to the lunar day of the calendar's solar date. */
    public void setFromCalendar(Calendar calendar) {
        long offset = toEpochDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)) - BASE_DAY;
        if (offset < 0) {
            offset = 0;
        }
        int y = MIN_YEAR;
        int yearDays = yearDays(y);
        while (offset >= yearDays && y < MAX_YEAR) {
            offset -= yearDays;
            y++;
            yearDays = yearDays(y);
        }
        int leapMonth = getLeapMonth(y);
        int m = 1;
        boolean isLeap = false;
        while (true) {
            int days = isLeap ? getLeapMonthDays(y) : getMonthDays(y, m);
            if (offset < days || (m == 12 && (leapMonth != 12 || isLeap))) {
                break;
            }
            offset -= days;
            if (!isLeap && m == leapMonth) {
                isLeap = true;
            } else {
                isLeap = false;
                m++;
            }
        }
        this.year = y;
        this.month = m - 1;
        this.day = (int) offset + 1;
        this.leap = isLeap;
    }

    static long toEpochDay(int year, int month0, int day) {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month0, day);
        return Math.floorDiv(utc.getTimeInMillis(), 86400000L);
    }

    public int getYear() {
        return year;
    }

    /** The lunar month, 0-based. */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getLunarYear() {
        return year;
    }

    public int getLunarMonth() {
        return month;
    }

    public int getLunarDay() {
        return day;
    }

    public boolean isLeap() {
        return leap;
    }

    public boolean isLeapMonth() {
        return leap;
    }

    /** Month and day, e.g. 四月初一, without the leap mark. */
    @Override
    public String toString() {
        return MONTH_NAMES[month] + getDayName(day);
    }

    /** Month and day with the leap mark, e.g. 闰四月初一. */
    public String getMonthDayText() {
        return getMonthName(month + 1, leap) + getDayName(day);
    }

    public String getShortLunarText() {
        return getMonthDayText();
    }

    /** e.g. 农历闰四月初一. */
    public String getLunarText() {
        return "农历" + getMonthDayText();
    }

    public String getLunarDateText() {
        return getLunarText();
    }

    public String format() {
        return getLunarText();
    }

    /** e.g. 甲辰年四月初一. */
    public String getFullDateText() {
        return getGanZhiYear(year) + "年" + getMonthDayText();
    }

    /** The day name to show in a day cell: the month's name on its first day, else the day. */
    public String getLunarDayText() {
        return day == 1 ? getMonthName(month + 1, leap) : getDayName(day);
    }

    public String getText() {
        return getLunarDayText();
    }

    private static int info(int year) {
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return 0;
        }
        return LUNAR_INFO[year - MIN_YEAR];
    }

    private static int yearDays(int year) {
        int days = 0;
        for (int m = 1; m <= 12; m++) {
            days += getMonthDays(year, m);
        }
        return days + getLeapMonthDays(year);
    }

    /** The leap month of a lunar year, 1 to 12, or 0 when it has none. */
    public static int getLeapMonth(int year) {
        return info(year) & 0xf;
    }

    public static int leapMonth(int year) {
        return getLeapMonth(year);
    }

    /** Days of the leap month of a lunar year, 0 when it has none. */
    public static int getLeapMonthDays(int year) {
        if (getLeapMonth(year) == 0) {
            return 0;
        }
        return (info(year) & 0x10000) != 0 ? 30 : 29;
    }

    public static int leapMonthDays(int year) {
        return getLeapMonthDays(year);
    }

    /** Days of lunar month 1..12 of a year; 13..24 name the leap month (month + 12). */
    public static int getMonthDays(int year, int month) {
        if (month > 12) {
            return getLeapMonthDays(year);
        }
        return (info(year) & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    public static int monthDays(int year, int month) {
        return getMonthDays(year, month);
    }

    /** 正月 .. 腊月 for month 1..12. */
    public static String getMonthName(int month) {
        return getMonthName(month, false);
    }

    public static String getMonthName(int month, boolean leap) {
        return (leap ? "闰" : "") + MONTH_NAMES[(month - 1) % 12];
    }

    /** 初一 .. 三十 for day 1..30. */
    public static String getDayName(int day) {
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        String[] tens = {"初", "十", "廿", "三"};
        return tens[day / 10] + NUMBERS[day % 10];
    }

    public static String getLunarDayName(int day) {
        return getDayName(day);
    }

    public static String getLunarDayText(int day) {
        return getDayName(day);
    }

    /** 一, 二 .. 十, 十一 .. 九十九. */
    public static String toChineseNumber(int n) {
        if (n <= 10) {
            return NUMBERS[n];
        }
        int tens = n / 10;
        int ones = n % 10;
        return (tens > 1 ? NUMBERS[tens] : "") + "十" + (ones > 0 ? NUMBERS[ones] : "");
    }

    public static String getChineseNumber(int n) {
        return toChineseNumber(n);
    }

    /** The stem-branch name of a lunar year, e.g. 甲辰 for 2024. */
    private static String getGanZhiYear(int year) {
        return STEMS[Math.floorMod(year - 4, 10)] + BRANCHES[Math.floorMod(year - 4, 12)];
    }
}
