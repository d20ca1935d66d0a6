/*
 * Runs RangeRepeatExpander.expandWithinYear on one schedule at a time and compares the sorted
 * start days of the occurrences it returns within a range. The cases cover weekly days with a
 * frequency, monthly day numbers including -1, a daily count with a deleted occurrence, yearly
 * repeats on a solar date and on February 29, and lunar monthly and yearly repeats. All parsing
 * and formatting use Asia/Shanghai, which is set as the default zone before each test.
 */
package com.sollerix.android.calendar365.calendar.repeat;

import static org.junit.Assert.assertEquals;

import com.sollerix.android.calendar365.calendar.Schedule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Occurrences of each repeat type inside a range, as the day and month views get them. */
@RunWith(RobolectricTestRunner.class)
public class RangeRepeatExpanderTest {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        format.setTimeZone(TimeZone.getDefault());
        day.setTimeZone(TimeZone.getDefault());
    }

    /**
     * Every schedule lasts 1800 seconds and repeats at frequency 1 unless a test changes it.
     */
    private Schedule schedule(int type, String start) throws Exception {
        Schedule s = new Schedule();
        s.setStartDate(format.parse(start));
        s.setDuration(1800);
        s.setRepeatType(type);
        s.setRepeatFrequency(1);
        return s;
    }

    /**
     * Sorting makes the comparison independent of the order in which expandWithinYear returns the
     * occurrences.
     */
    private List<String> days(Schedule s, String from, String to) throws Exception {
        List<String> result = new ArrayList<String>();
        for (Schedule o : new RangeRepeatExpander().expandWithinYear(Collections.singletonList(s),
                format.parse(from), format.parse(to))) {
            result.add(day.format(o.getStartDate()));
        }
        Collections.sort(result);
        return result;
    }

    @Test
    public void weeklyEveryOtherWeekOnTwoDays() throws Exception {
        Schedule s = schedule(7, "2024-01-01 09:00");
        s.setRepeatDay("MON:WED");
        assertEquals("[2024-01-01, 2024-01-03, 2024-01-08, 2024-01-10]",
                days(s, "2024-01-01 00:00", "2024-01-14 23:00").toString());
        // With frequency 2 the weeks alternate from the start week: the week of January 1 counts,
        // the week of January 8 is skipped, and the week of January 15 counts again.
        s.setRepeatFrequency(2);
        assertEquals("[2024-01-01, 2024-01-03, 2024-01-15, 2024-01-17]",
                days(s, "2024-01-01 00:00", "2024-01-21 23:00").toString());
    }

    @Test
    public void monthlyDayNumbersAndLastDay() throws Exception {
        Schedule s = schedule(31, "2024-01-31 09:00");
        s.setRepeatMonthDay("31");
        // Month day 31 is kept only in months that have a 31st, so February and April drop out. -1
        // takes the last day of each month instead, including February 29 in the leap year 2024.
        assertEquals("[2024-01-31, 2024-03-31]", days(s, "2024-01-01 00:00", "2024-04-30 23:00").toString());
        s.setRepeatMonthDay("-1");
        assertEquals("[2024-01-31, 2024-02-29, 2024-03-31, 2024-04-30]",
                days(s, "2024-01-01 00:00", "2024-04-30 23:00").toString());
    }

    @Test
    public void dailyStopsAfterCountAndSkipsDeletedDays() throws Exception {
        Schedule s = schedule(1, "2024-03-01 09:00");
        s.setRepeatCount(4);
        s.markDeleted(format.parse("2024-03-02 09:00").getTime());
        // The count of 4 covers March 1 to 4, and the deleted March 2 still uses up one of them.
        // That leaves three days and nothing after March 4.
        assertEquals("[2024-03-01, 2024-03-03, 2024-03-04]",
                days(s, "2024-03-01 00:00", "2024-03-31 23:00").toString());
    }

    @Test
    public void yearlyOnSolarDate() throws Exception {
        Schedule s = schedule(365, "2020-05-20 09:00");
        // repeatMonth counts from zero here: "4" with day 20 gives May 20, the month of the start
        // date.
        s.setRepeatMonth("4");
        s.setRepeatMonthDay("20");
        assertEquals("[2024-05-20]", days(s, "2024-01-01 00:00", "2024-12-31 23:00").toString());
    }

    @Test
    public void yearlyOnLeapDayWithACount() throws Exception {
        final Schedule s = schedule(365, "2024-02-29 09:00");
        s.setRepeatMonth("1");
        s.setRepeatMonthDay("29");
        // February 29 exists only in leap years, so of the three occurrences from 2024, the one in
        // 2028 is the only day expected in that year.
        s.setRepeatCount(3);
        // The scan runs on its own thread, so a scan that never ends fails here instead of hanging.
        final List<String> found = new ArrayList<String>();
        Thread scan = new Thread(() -> {
            try {
                found.addAll(days(s, "2028-01-01 00:00", "2028-12-31 23:00"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        scan.setDaemon(true);
        scan.start();
        // join waits at most 20 seconds, and a daemon thread cannot keep the JVM running. A scan
        // that never ends therefore leaves found empty, and the assertion fails.
        scan.join(20000);
        assertEquals("[2028-02-29]", found.toString());
    }

    @Test
    public void lunarMonthlyOnDay30SkipsShortMonths() throws Exception {
        // Lunar 2024: the 2nd month (from 2024-03-10) has 30 days, the 3rd and 4th 29, the 5th 30.
        Schedule s = schedule(29, "2024-04-08 09:00");
        // Using the month lengths above: day 30 of the 2nd month is 2024-04-08. The 3rd month
        // starts 2024-04-09 and the 4th 2024-05-08, and both have 29 days, so both are skipped.
        // The 5th starts 2024-06-06, which puts its day 30 on 2024-07-05.
        s.setRepeatMonthDay("30");
        assertEquals("[2024-04-08, 2024-07-05, 2024-09-02, 2024-10-02]",
                days(s, "2024-04-01 00:00", "2024-10-31 23:00").toString());
    }

    @Test
    public void lunarMonthlyAndYearly() throws Exception {
        // Lunar 1st month, day 15 of 2024 is 2024-02-24; lunar 2nd month, day 15 is 2024-03-24.
        Schedule monthly = schedule(29, "2024-01-25 09:00");
        monthly.setRepeatMonthDay("15");
        assertEquals("[2024-02-24, 2024-03-24]", days(monthly, "2024-02-01 00:00", "2024-03-31 23:00").toString());
        // Lunar new year: 2024-02-10, then 2025-01-29.
        Schedule yearly = schedule(354, "2024-02-10 09:00");
        // The lunar month also counts from zero, so "0" with day "1" is lunar new year.
        yearly.setRepeatMonth("0");
        yearly.setRepeatMonthDay("1");
        assertEquals("[2025-01-29]", days(yearly, "2025-01-01 00:00", "2025-12-31 23:00").toString());
    }
}
