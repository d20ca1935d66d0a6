package com.sollerix.coco.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.a.a.a.LauncherHost;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.R;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The GO launcher places the 4x3 month widget: it shows today's month and schedule count; its taps add and page. */
@RunWith(RobolectricTestRunner.class)
public class GoWidget4x3JobTest {

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static void waitForBadge(View widget, int visibility) throws InterruptedException {
        View badge = widget.findViewById(R.id.widget_schedule_num_layout);
        for (int i = 0; i < 100 && badge.getVisibility() != visibility; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(visibility, badge.getVisibility());
    }

    @Test
    public void placedWidgetShowsTodaysScheduleCountAndItsTapsAddAndPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        ScheduleDao dao = new ScheduleDao(app);
        dao.createDefaultCalendar();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 12);
        Schedule schedule = new Schedule();
        schedule.setCalendarId(dao.getPrimaryCalendarId());
        schedule.setTitle("午饭");
        schedule.setStartDate(today.getTime());
        schedule.setDuration(3600);
        schedule.setUuid("lunch");
        dao.addSchedule(schedule);

        View widget = LauncherHost.place(app, app.getPackageName(), 7);

        waitForBadge(widget, View.VISIBLE);
        assertEquals("1", text(widget, R.id.schedule_num));
        assertEquals(String.valueOf(today.get(Calendar.YEAR)), text(widget, R.id.year_month_text));
        assertEquals((today.get(Calendar.MONTH) + 1) + "月", text(widget, R.id.week_lunar));
        assertNotNull(((ImageView) widget.findViewById(R.id.month_layout)).getDrawable());

        widget.findViewById(R.id.add_schedule_layout).performClick();
        assertEquals(AllEdit.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        widget.findViewById(R.id.next_month_bt).performClick();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        assertEquals((next.get(Calendar.MONTH) + 1) + "月", text(widget, R.id.week_lunar));
        // The badge follows the shown day, which has no schedule a month on.
        waitForBadge(widget, View.GONE);
    }
}
