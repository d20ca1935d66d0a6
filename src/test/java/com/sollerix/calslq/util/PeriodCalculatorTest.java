/*
 * Checks the day-type letters PeriodCalculator gives for 2026 dates, from a first period day with
 * a 28- or 21-day cycle and, judging by the asserted days, a 5-day period.
 */
package com.sollerix.calslq.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** The day types of a cycle: period, danger window with the ovulation day, safe days, and later cycles. */
public class PeriodCalculatorTest {

    private static String type(PeriodCalculator c, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.clear();
        // clear() leaves the time at midnight, so only the date decides the type.
        date.set(2026, month, day);
        return c.getDayType(date);
    }

    @Test
    public void aTwentyEightDayCycle() {
        PeriodCalculator c = new PeriodCalculator(2026, Calendar.DECEMBER, 1, 28, 5);
        assertEquals("Y", type(c, Calendar.DECEMBER, 1));
        assertEquals("Y", type(c, Calendar.DECEMBER, 5));
        assertEquals("S", type(c, Calendar.DECEMBER, 6));
        assertEquals("D", type(c, Calendar.DECEMBER, 10));
        // Dec 15 is 14 days before the next cycle starts on Dec 29, and the asserted D days, the
        // 10th and the 19th, lie five days before and four days after it.
        assertEquals("P", type(c, Calendar.DECEMBER, 15));
        assertEquals("D", type(c, Calendar.DECEMBER, 19));
        assertEquals("S", type(c, Calendar.DECEMBER, 20));
        assertEquals("Y", type(c, Calendar.DECEMBER, 29));
    }

    @Test
    public void aShortCycleHasNoSafeDaysBeforeTheDangerWindow() {
        PeriodCalculator c = new PeriodCalculator(2026, Calendar.MARCH, 1, 21, 5);
        assertEquals("Y", type(c, Calendar.MARCH, 5));
        assertEquals("D", type(c, Calendar.MARCH, 6));
        // Mar 1 plus 21 − 14 = 7 days gives the P day, Mar 8, and the period through Mar 5 is
        // followed directly by D on Mar 6.
        assertEquals("P", type(c, Calendar.MARCH, 8));
        assertEquals("S", type(c, Calendar.MARCH, 13));
    }

    @Test
    public void theFirstSafeDayAfterThePeriodIsDayOne() {
        PeriodCalculator c = new PeriodCalculator(2026, Calendar.DECEMBER, 1, 28, 5);
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(2026, Calendar.DECEMBER, 6);
        assertEquals("安全期第1天", c.getDayTypeText(date));
    }
}
