/*
 * Checks the labels HolidayManager gives days. getDayLabel, which takes a context, covers fixed
 * solar festivals, solar terms and lunar festivals. getSpecialDayLabel covers festivals fixed by a
 * weekday within a month.
 */
package com.sollerix.coco.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Day labels of the month view: solar festival, solar term and lunar festival. */
@RunWith(RobolectricTestRunner.class)
public class HolidayManagerTest {

    /**
     * The month is 1-based here and converted to Calendar's 0-based month; clear() makes each date
     * midnight.
     */
    private static Calendar day(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, date);
        return c;
    }

    @Test
    public void dayLabelsJoinFestivalTermAndLunarFestival() {
        Context context = RuntimeEnvironment.getApplication();
        HolidayManager manager = new HolidayManager();
        assertEquals("春节", manager.getDayLabel(context, day(2024, 2, 10)));
        assertEquals("清明", manager.getDayLabel(context, day(2024, 4, 4)));
        assertEquals("国庆节", manager.getDayLabel(context, day(2024, 10, 1)));
        // New Year's Eve falls on day 29 when the twelfth lunar month has 29 days (2024-02-09).
        assertEquals("除夕", manager.getDayLabel(context, day(2024, 2, 9)));
        // A day with no festival, term or lunar festival gets an empty string.
        assertEquals("", manager.getDayLabel(context, day(2024, 3, 12)));
    }

    @Test
    public void movingFestivalsFollowTheWeekday() {
        HolidayManager manager = new HolidayManager();
        // 2024-05-12 is the second Sunday of May, 2024-06-16 the third Sunday of June and
        // 2024-11-28 the fourth Thursday of November. 2024-05-19 is a later Sunday that has no
        // label.
        assertEquals("母亲节", manager.getSpecialDayLabel(day(2024, 5, 12)));
        assertEquals("父亲节", manager.getSpecialDayLabel(day(2024, 6, 16)));
        assertEquals("感恩节", manager.getSpecialDayLabel(day(2024, 11, 28)));
        assertEquals("", manager.getSpecialDayLabel(day(2024, 5, 19)));
    }
}
