/*
 * Registers the database provider, adds three schedules and one note through the DAOs, then lets
 * Robolectric's app widget manager create a 4x1 widget and reads the counts it drew. The data has
 * to be in place before createWidget, because the counts are read from the view that createWidget
 * returns.
 */
package com.sollerix.coco.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.R;

import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 4x1 widget placed on the launcher counts today's open schedules and the open to-dos. */
@RunWith(RobolectricTestRunner.class)
public class Widget4x1JobTest {
    private Context context;
    private ScheduleDao dao;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registers the provider under the authority that the DAOs query; it must happen before
        // ScheduleDao is used.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        dao = new ScheduleDao(context);
        // Creates the calendar whose id addSchedule takes from getPrimaryCalendarId.
        dao.createDefaultCalendar();
    }

    private void addSchedule(String title, Date start) {
        Schedule schedule = new Schedule();
        schedule.setCalendarId(dao.getPrimaryCalendarId());
        schedule.setTitle(title);
        schedule.setStartDate(start);
        schedule.setDuration(3600);
        // Each title doubles as the schedule's uuid, so titles must be unique within a test.
        schedule.setUuid(title);
        dao.addSchedule(schedule);
    }

    @Test
    public void onUpdateShowsTodaysCounts() {
        Calendar today = Calendar.getInstance();
        // With noon as the start, the second schedule one hour later still falls on today, so the
        // two give a count of "2". The schedule two days later stays out of it.
        today.set(Calendar.HOUR_OF_DAY, 12);
        addSchedule("午饭", today.getTime());
        addSchedule("晚饭", new Date(today.getTimeInMillis() + 3600000L));
        today.add(Calendar.DATE, 2);
        addSchedule("后天", today.getTime());
        // A single note with no further state set is expected to count as one open to-do, giving
        // "1".
        Note note = new Note();
        note.setTitle("买牛奶");
        note.setModified(new Date());
        note.setSyncState("n");
        note.setUuid("todo-1");
        new NoteDao(context).insertNote(note);

        // createWidget inflates the widget layout for a new id and asks Widget4x1 to update it;
        // getViewFor then returns that view.
        int id = shadowOf(AppWidgetManager.getInstance(context))
                .createWidget(Widget4x1.class, R.layout.widget_4x1_layout);
        View widget = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);

        assertEquals("2", ((TextView) widget.findViewById(R.id.schedule_num)).getText().toString());
        assertEquals("1", ((TextView) widget.findViewById(R.id.do_num)).getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_schedule_num_layout).getVisibility());
    }
}
