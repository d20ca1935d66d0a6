package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.coco.infolist.ScheduleItem;
import com.sollerix.coco.tasks.ScheduleUpdateTask;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A weekly schedule saved to a shared calendar shows on each following week's day of its view until it stops. */
@RunWith(RobolectricTestRunner.class)
public class GroupRepeatScheduleJobTest extends GroupTestBase {

    @Test
    public void weeklyScheduleShowsOnTheFollowingWeeksUntilItStops() throws Exception {
        server.store().setAccess(cid, erin.id, 2);
        Calendar first = Calendar.getInstance();
        first.set(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1, 10, 0, 0);
        first.set(Calendar.MILLISECOND, 0);
        Calendar stop = (Calendar) first.clone();
        stop.set(Calendar.DAY_OF_MONTH, 15);
        stop.set(Calendar.HOUR_OF_DAY, 0);
        Schedule weekly = new Schedule();
        weekly.setTitle("读书分享");
        weekly.setCalendarId(cid);
        weekly.setStartDate(first.getTime());
        weekly.setDuration(3600);
        weekly.setTimezone(TimeZone.getDefault().getID());
        weekly.setRepeatType(7);
        weekly.setRepeatFrequency(1);
        weekly.setRepeatDay(ScheduleAlarmHelper.getWeekdayCode(first.get(Calendar.DAY_OF_WEEK)));
        weekly.setRepeatStopTime(stop.getTime());
        new ScheduleUpdateTask(Robolectric.buildActivity(Activity.class).setup().get(), weekly, null, null).execute();
        waitUntil(() -> server.store().schedules.size() == 2);

        final GroupCalendarViewActivity activity = Robolectric.buildActivity(GroupCalendarViewActivity.class,
                new Intent().putExtra("id", cid)).setup().get();
        waitUntil(() -> activity.monthView.getCurrentView().eventFlags != null);
        Boolean[] flags = activity.monthView.getCurrentView().eventFlags;
        for (int day = 1; day <= 22; day++) {
            assertEquals("day " + day, day == 1 || day == 8 || day == 15, flags[day - 1]);
        }

        final Calendar day15 = (Calendar) first.clone();
        day15.set(Calendar.DAY_OF_MONTH, 15);
        activity.changeMonth(day15, true);
        waitUntil(() -> activity.groupView.getCurrentInfoList().getTime().equals(day15)
                && activity.groupView.getCurrentInfoList().items.size() == 1);
        ScheduleItem item = (ScheduleItem) activity.groupView.getCurrentInfoList().items.get(0);
        assertEquals("读书分享", item.getTitle());
        assertEquals(day15.getTimeInMillis(), item.getStartMillis());
        assertEquals(stop.getTimeInMillis(), item.getEndMillis());
    }
}
