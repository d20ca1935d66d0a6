package com.sollerix.birthday.logic;

import static org.junit.Assert.assertEquals;

import com.sollerix.birthday.model.Birthday;

import java.util.Calendar;

import org.junit.Test;

/** Days until the next birthday: today, the year's turn, Feb 29 and lunar birthdays. */
public class DaysUntilCalculatorTest {

    private static Calendar at(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, 10, 0);
        return c;
    }

    private static Birthday birthday(String type, int year, int month, int day) {
        Birthday b = new Birthday();
        b.setCalendarType(type);
        b.setStatus(year);
        b.setOffset(month);
        b.setOrder(day);
        return b;
    }

    private static int daysUntil(Calendar from, Birthday b) {
        return new DaysUntilCalculator(from, b).getDaysUntil();
    }

    @Test
    public void solarBirthdays() {
        Calendar from = at(2026, Calendar.MARCH, 10);
        assertEquals(0, daysUntil(from, birthday("S", 1990, Calendar.MARCH, 10)));
        assertEquals(1, daysUntil(from, birthday("S", 1990, Calendar.MARCH, 11)));
        assertEquals(364, daysUntil(from, birthday("S", 1990, Calendar.MARCH, 9)));
        // Feb 29 waits for the next leap year
        assertEquals(730, daysUntil(at(2026, Calendar.MARCH, 1), birthday("S", 1992, Calendar.FEBRUARY, 29)));
    }

    @Test
    public void lunarBirthdaysFollowTheLunarCalendar() {
        // 正月初一 falls on 2026-02-17 and 2027-02-06
        assertEquals(47, daysUntil(at(2026, Calendar.JANUARY, 1), birthday("L", 1990, 0, 1)));
        assertEquals(353, daysUntil(at(2026, Calendar.FEBRUARY, 18), birthday("L", 1990, 0, 1)));
    }

    @Test
    public void beforeLunarNewYearTheLeapMonthOfTheCurrentLunarYearCounts() {
        // 2034-01-05 is in lunar 2033, whose leap 冬月 has its 20th on 2034-01-10
        assertEquals(5, daysUntil(at(2034, Calendar.JANUARY, 5), birthday("L", 1990, 10, 20)));
        // 2033-01-05 is in lunar 2032, which has no leap month: next 冬月廿 is 2033-12-11
        assertEquals(340, daysUntil(at(2033, Calendar.JANUARY, 5), birthday("L", 1990, 10, 20)));
    }
}
