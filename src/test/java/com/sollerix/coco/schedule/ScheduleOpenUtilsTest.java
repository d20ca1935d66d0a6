/*
 * Checks that tapping a schedule in today's home list opens a detail page chosen by where the
 * schedule came from. One schedule is the user's own, repeating daily from three days ago at 9:00;
 * the other is a one-off given access type 92. The own one must open SchedulePreviewActivity with
 * its id and the start of today's occurrence; the other opens FollowSchedulePreviewActivity with
 * its id.
 */
package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.MainTab;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Opening a schedule from its row in today's list picks the detail page by how the schedule came to the calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ScheduleOpenUtilsTest {

    @Test
    public void ownScheduleOpensItsDetailAtTheTappedOccurrenceAndASharedOneTheFollowedDetail() throws Exception {
        ScheduleDao dao = SchedulePreviewJobTest.store();
        long own = SchedulePreviewJobTest.add(dao, "周报", -3, true);
        Schedule shared = dao.getScheduleById(SchedulePreviewJobTest.add(dao, "读书分享", 0, false));
        shared.setAccessType(92); // a shared calendar's schedule added to my calendar
        dao.updateSchedule(shared);
        MainTab tab = SchedulePreviewJobTest.home();

        Intent intent = SchedulePreviewJobTest.tapRow(tab, "周报");
        assertEquals(SchedulePreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(own, intent.getLongExtra("id", 0));
        // Example: a daily schedule that started three days ago at 9:00 has today's occurrence at
        // 9:00 today, so the extra must fall on today's day of the year and at hour 9, not on the
        // first start.
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(intent.getLongExtra("REPEAT_START_TIME", 0));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), today.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, today.get(Calendar.HOUR_OF_DAY));

        intent = SchedulePreviewJobTest.tapRow(tab, "读书分享");
        assertEquals(FollowSchedulePreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(shared.getScheduleId(), intent.getLongExtra("id", 0));
    }
}
