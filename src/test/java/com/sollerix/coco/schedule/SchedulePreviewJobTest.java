package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The detail page of a daily schedule: deleting from it, by the scope picked in the dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class SchedulePreviewJobTest {
    private ScheduleDao dao;
    private long id;
    private final Calendar start = Calendar.getInstance();

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        dao = new ScheduleDao(context);
        dao.createDefaultCalendar();
        start.clear();
        start.set(2026, Calendar.MARCH, 10, 9, 0);
        Schedule daily = new Schedule();
        daily.setCalendarId(dao.getPrimaryCalendarId());
        daily.setTitle("晨跑");
        daily.setStartDate(start.getTime());
        daily.setTimezone("Asia/Shanghai");
        daily.setRepeatType(1);
        daily.setRepeatFrequency(1);
        daily.setUuid("daily-run");
        id = dao.addSchedule(daily);
    }

    private SchedulePreviewActivity deleteOccurrence(Calendar occurrence, int scope) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchedulePreviewActivity.class)
                .putExtra("id", id).putExtra("REPEAT_START_TIME", occurrence.getTimeInMillis());
        SchedulePreviewActivity preview = Robolectric.buildActivity(SchedulePreviewActivity.class, intent).setup().get();
        // the title 日程详情 and the edit button sit side by side in the title bar
        View title = preview.findViewById(R.id.title_center_text), edit = preview.findViewById(R.id.title_right_button2);
        assertTrue(edit.isShown() && edit.getWidth() > 0 && title.getWidth() > 0 && title.getRight() <= edit.getLeft());
        Screen.tap(preview.findViewById(R.id.delete_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = (ListView) dialog.findViewById(R.id.list_view);
        Screen.tapItem(choices, scope);
        Screen.idle();
        Screen.tap(dialog.findViewById(R.id.positiveButton));
        return preview;
    }

    private boolean occursOn(Calendar day) {
        List<Schedule> schedules = dao.getSchedulesForDay(day.getTime());
        for (Schedule s : schedules)
            if ("daily-run".equals(s.getUuid()))
                return true;
        return false;
    }

    private Calendar plusDays(int days) {
        Calendar c = (Calendar) start.clone();
        c.add(Calendar.DATE, days);
        return c;
    }

    @Test
    public void deletingThisOccurrenceKeepsTheOthers() {
        SchedulePreviewActivity preview = deleteOccurrence(plusDays(2), 0);

        assertTrue(preview.isFinishing());
        assertTrue(occursOn(plusDays(1)));
        assertTrue(!occursOn(plusDays(2)));
        assertTrue(occursOn(plusDays(3)));
    }

    @Test
    public void deletingThisAndFollowingEndsTheRepeatTheDayBefore() {
        deleteOccurrence(plusDays(2), 1);

        assertTrue(occursOn(plusDays(1)));
        assertTrue(!occursOn(plusDays(2)));
        assertTrue(!occursOn(plusDays(5)));
    }

    @Test
    public void deletingAllRemovesTheSchedule() {
        deleteOccurrence(plusDays(2), 2);

        assertEquals(null, dao.getScheduleByUuid("daily-run"));
    }
}
