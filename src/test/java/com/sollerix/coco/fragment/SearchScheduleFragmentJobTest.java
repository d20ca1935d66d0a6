package com.sollerix.coco.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.Screen;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The schedule search: matching schedules are counted, listed and opened from their row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class SearchScheduleFragmentJobTest {

    private static long add(ScheduleDao dao, String title) {
        Schedule schedule = new Schedule();
        schedule.setCalendarId(dao.getPrimaryCalendarId());
        schedule.setTitle(title);
        schedule.setStartDate(new Date());
        schedule.setDuration(3600);
        schedule.setUuid(title);
        return dao.addSchedule(schedule);
    }

    @Test
    public void findsCountsAndOpensTheMatchingSchedule() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        ScheduleDao dao = new ScheduleDao(context);
        dao.createDefaultCalendar();
        long weekly = add(dao, "周会");
        add(dao, "午饭");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchScheduleFragment fragment = new SearchScheduleFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        final int[] count = {-1};
        fragment.search("周会", new OnScheduleCountListener() {
            @Override
            public void onCountChanged(int c) {
                count[0] = c;
            }
        });
        for (int i = 0; i < 100 && count[0] < 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals(1, count[0]);
        assertEquals("周会", fragment.items.get(0).title);
        Screen.tapItem(fragment.listView, 0);
        Screen.idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(weekly, opened.getLongExtra("id", 0));
    }
}
