package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.infolist.DayItemLoader;
import com.sollerix.coco.nd.EventListView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The detail page of a daily schedule, opened from its row in today's list on the home tab: deleting all of it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class SchedulePreviewJobTest {

    /** The app's store with its default calendar, as after a process start (no day list cached from a test before). */
    static ScheduleDao store() throws Exception {
        ReflectionHelpers.setStaticField(DayItemLoader.class, "cachedItems", null);
        TestDevice.finishQueuedTasks();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        ScheduleDao dao = new ScheduleDao(RuntimeEnvironment.getApplication());
        dao.createDefaultCalendar();
        return dao;
    }

    /** A returning user's start: MainTab on the home tab, today's list shown. */
    static MainTab home() {
        new GuidePrefs(RuntimeEnvironment.getApplication()).dismissGuide("add_schedule_button");
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.idle();
        return tab;
    }

    /** Taps the row of today's list that holds the text; what the app then asked to start. */
    static Intent tapRow(MainTab tab, String text) {
        Screen.tapRow(Screen.shownOfType(tab.getWindow().getDecorView(), EventListView.class), text);
        return shadowOf(tab).getNextStartedActivity();
    }

    /** Starts the activity the app asked for, as the system does. */
    static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Screen.idle();
        return activity;
    }


    /** A schedule of the default calendar starting at 9:00 the given days from today, repeated daily or not. */
    static long add(ScheduleDao dao, String title, int days, boolean daily) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, days);
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Schedule schedule = new Schedule();
        schedule.setCalendarId(dao.getPrimaryCalendarId());
        schedule.setTitle(title);
        schedule.setStartDate(start.getTime());
        schedule.setUuid("uuid-" + title);
        if (daily) {
            schedule.setRepeatType(1);
            schedule.setRepeatFrequency(1);
        }
        return dao.addSchedule(schedule);
    }

    @Test
    public void deletingAllRemovesTheSchedule() throws Exception {
        ScheduleDao dao = store();
        add(dao, "晨跑", -2, true);
        SchedulePreviewActivity preview = start(tapRow(home(), "晨跑"), SchedulePreviewActivity.class);
        // the title 日程详情 and the edit button sit side by side in the title bar
        View title = preview.findViewById(R.id.title_center_text), edit = preview.findViewById(R.id.title_right_button2);
        assertTrue(edit.isShown() && edit.getWidth() > 0 && title.getWidth() > 0 && title.getRight() <= edit.getLeft());

        Screen.tap(preview.findViewById(R.id.delete_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screen.tapText(dialog.getWindow().getDecorView(), "删除所有日程");
        Screen.tap(dialog.findViewById(R.id.positiveButton));

        assertTrue(preview.isFinishing());
        assertEquals(null, dao.getScheduleByUuid("uuid-晨跑"));
    }
}
