package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a schedule from a list picks the detail page by how the schedule came to the calendar. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleOpenUtilsTest {
    private Intent open(int accessType) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        ScheduleDao dao = new ScheduleDao(app);
        dao.createDefaultCalendar();
        Schedule schedule = new Schedule();
        schedule.setCalendarId(dao.getPrimaryCalendarId());
        schedule.setTitle("周报");
        schedule.setStartDate(new Date());
        schedule.setAccessType(accessType);
        schedule.setUuid("open-" + accessType);
        long id = dao.addSchedule(schedule);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ScheduleOpenUtils.openSchedule(list, id, null, dao.getPrimaryCalendarId(), 1234L);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void ownScheduleOpensItsDetailAtTheTappedOccurrence() {
        Intent intent = open(0);
        assertEquals(SchedulePreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1234L, intent.getLongExtra("REPEAT_START_TIME", 0));
    }

    @Test
    public void sharedScheduleAddedToMyCalendarOpensTheFollowedDetail() {
        Intent intent = open(92);
        assertEquals(FollowSchedulePreviewActivity.class.getName(), intent.getComponent().getClassName());
    }
}
