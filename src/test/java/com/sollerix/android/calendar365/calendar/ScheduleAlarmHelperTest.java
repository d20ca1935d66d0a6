/*
 * Checks the text that getRepeatDescription builds from a schedule's repeat fields. A weekly
 * repeat on one day gives a short label. Several days, with or without a frequency of 2, give a
 * sentence that starts from the first date, and a repeat count adds how it ends. A month day of -1
 * reads as the last day of the month.
 */
package com.sollerix.android.calendar365.calendar;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The repeat texts that the schedule screens show. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAlarmHelperTest {

    /**
     * Every schedule starts on Monday 2024-01-01 at 09:00, parsed in the default zone, so the date
     * in the text is 2024年01月01日 whatever that zone is.
     */
    private Schedule schedule(int type, int frequency, String days) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getDefault());
        Schedule s = new Schedule();
        s.setStartDate(format.parse("2024-01-01 09:00"));
        s.setRepeatType(type);
        s.setRepeatFrequency(frequency);
        s.setRepeatDay(days);
        return s;
    }

    @Test
    public void repeatDescriptionPicksTitleOrSummary() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("每周三", ScheduleAlarmHelper.getRepeatDescription(context, schedule(7, 1, "WED"), false));
        assertEquals("2024年01月01日起 每周一、周三和周五 重复 ",
                ScheduleAlarmHelper.getRepeatDescription(context, schedule(7, 1, "MON:WED:FRI"), false));
        // Frequency 2 with a count of 6 adds both the interval and the end to the text.
        Schedule fortnight = schedule(7, 2, "MON:THU");
        fortnight.setRepeatCount(6);
        assertEquals("2024年01月01日起 每隔2周 周一、周四 重复 发生6次结束",
                ScheduleAlarmHelper.getRepeatDescription(context, fortnight, false));
        Schedule lastDay = schedule(31, 1, null);
        lastDay.setRepeatMonthDay("-1");
        assertEquals("每月最后一天重复", ScheduleAlarmHelper.getRepeatDescription(context, lastDay, false));
    }
}
