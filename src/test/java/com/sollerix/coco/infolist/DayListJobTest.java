package com.sollerix.coco.infolist;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab's day list: the day's schedules become rows with their time and end labels. */
@RunWith(RobolectricTestRunner.class)
public class DayListJobTest {

    private static Calendar day(int date, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MARCH, date, hour, 0);
        return c;
    }

    @Test
    public void aScheduleRunningPastMidnightShowsOnBothDays() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        ScheduleDao dao = new ScheduleDao(app);
        dao.createDefaultCalendar();
        Schedule schedule = new Schedule();
        schedule.setCalendarId(dao.getPrimaryCalendarId());
        schedule.setTitle("夜班");
        schedule.setUuid("night");
        schedule.setStartDate(day(12, 23).getTime());
        schedule.setDuration(7200);
        dao.addSchedule(schedule);

        ArrayList<EventItem> first = DayItemLoader.loadDayItems(app, day(12, 0));
        ScheduleItem start = (ScheduleItem) first.get(0);
        assertEquals("23:00", start.getSummary());
        assertEquals("夜班", start.getTitle());

        ArrayList<EventItem> next = DayItemLoader.loadDayItems(app, day(13, 0));
        assertEquals("00:00", next.get(0).getSummary());
        assertEquals("01:00 结束", next.get(0).getSubtitle());

        View row = new InfoListAdapter(app, first).getView(0, null, null);
        assertEquals("23:00", ((TextView) row.findViewById(R.id.summary)).getText().toString());
        assertEquals("夜班", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }
}
