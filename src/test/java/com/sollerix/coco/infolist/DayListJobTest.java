/*
 * Robolectric tests of the home tab's day list. The first test stores an overnight schedule
 * through ScheduleDao, then checks the items DayItemLoader builds for each day the schedule
 * touches and the row InfoListAdapter renders from them. The other tests add repeating schedules,
 * tap one in the home screen's EventListView and delete it or mark it done in
 * SchedulePreviewActivity. startApp must run before weekly or openFromHome, because it registers
 * the content provider, starts the stub server and sets dao. tearDown stops the server.
 */
package com.sollerix.coco.infolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.nd.EventListView;
import com.sollerix.coco.schedule.SchedulePreviewActivity;
import com.sollerix.stubserver.StubServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The home tab's day list: the day's schedules become rows with their time and end labels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DayListJobTest {

    /**
     * clear() zeroes every field, including minutes, seconds and milliseconds, so day(12, 23) is
     * exactly 23:00:00.000 on 12 March 2024 in the default time zone; otherwise the current
     * seconds would leak into start times and labels.
     */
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
        // 23:00 plus a duration of 7200 must end at 01:00 on the 13th, as the subtitle asserted
        // below shows, so the duration is in seconds: 23:00 + 2 h = 01:00 the next day.
        schedule.setStartDate(day(12, 23).getTime());
        schedule.setDuration(7200);
        dao.addSchedule(schedule);

        // The first item for the 12th is this schedule, with its start time as the summary.
        ArrayList<EventItem> first = DayItemLoader.loadDayItems(app, day(12, 0));
        ScheduleItem start = (ScheduleItem) first.get(0);
        assertEquals("23:00", start.getSummary());
        assertEquals("夜班", start.getTitle());

        // On the 13th the same schedule's item is clipped to start at 00:00, while its subtitle
        // still shows the real end time, 01:00.
        ArrayList<EventItem> next = DayItemLoader.loadDayItems(app, day(13, 0));
        assertEquals("00:00", next.get(0).getSummary());
        assertEquals("01:00 结束", next.get(0).getSubtitle());

        // With a null convertView and a null parent, getView inflates a fresh row, so this checks
        // that the adapter copies the item's summary and title into the row's views.
        View row = new InfoListAdapter(app, first).getView(0, null, null);
        assertEquals("23:00", ((TextView) row.findViewById(R.id.summary)).getText().toString());
        assertEquals("夜班", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }

    /**
     * Fixes today at 10:00:00.000 and then shifts by whole weeks, so every result falls on today's
     * weekday; for example -2 is 14 days back and 0 is today.
     */
    private static Calendar weeksFromToday(int weeks) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, 7 * weeks);
        return c;
    }

    /**
     * The schedule starts two weeks back and lasts one hour (3600), so it has occurrences one week
     * ago, today and next week for listedOn to probe. The uuid is built from the title, so titles
     * must differ within a test.
     */
    private static Schedule weekly(ScheduleDao dao, String title) {
        Calendar start = weeksFromToday(-2);
        Schedule s = new Schedule();
        s.setCalendarId(dao.getPrimaryCalendarId());
        s.setTitle(title);
        s.setUuid("weekly-" + title);
        s.setStartDate(start.getTime());
        s.setDuration(3600);
        s.setTimezone(TimeZone.getDefault().getID());
        s.setRepeatType(7);
        s.setRepeatFrequency(1);
        // The repeat day is the code of the start's weekday, which equals today's weekday because
        // the start is exactly two weeks back.
        s.setRepeatDay(ScheduleAlarmHelper.getWeekdayCode(start.get(Calendar.DAY_OF_WEEK)));
        dao.addSchedule(s);
        return s;
    }

    /**
     * Asks the DAO for the schedules of the day that many weeks away (at 10:00) and reports
     * whether any of them has the given title.
     */
    private static boolean listedOn(ScheduleDao dao, String title, int weeks) {
        for (Schedule s : dao.getSchedulesForDay(weeksFromToday(weeks).getTime()))
            if (title.equals(s.getTitle())) return true;
        return false;
    }


    /** Taps the schedule's row in today's list on the home tab and opens the detail page it starts. */
    private static SchedulePreviewActivity openFromHome(String title) throws Exception {
        // A new MainTab is built on each call, so a second call sees the list as it stands after
        // earlier deletions.
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.idle();
        Screen.shot(tab, "DayList-" + title);
        // The tap starts an activity that Robolectric records instead of launching, so the
        // recorded intent is taken next and built into SchedulePreviewActivity by hand.
        Screen.tapRow(Screen.shownOfType(tab.getWindow().getDecorView(), EventListView.class), title);
        Screen.idle();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        SchedulePreviewActivity preview = Robolectric.buildActivity(SchedulePreviewActivity.class, intent).setup().get();
        Screen.idle();
        Screen.shot(preview, "DayList-detail-" + title);
        return preview;
    }

    /** Opens the dialog from the button and confirms the choice (a delete scope is picked first; mark-done preselects its first row). */
    private static void choose(SchedulePreviewActivity preview, int button, String choice) throws Exception {
        // The dialog must offer the choice text before anything is tapped. Only the
        // title_right_button dialog needs a row picked before the final confirm.
        Screen.tap(preview.findViewById(button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screen.shot(dialog.getWindow().getDecorView(), "DayList-" + choice);
        assertTrue(Screen.find(dialog.getWindow().getDecorView(), choice) != null);
        if (button == R.id.title_right_button) {
            // 确定 does nothing until a scope is picked
            Screen.tap(dialog.findViewById(R.id.positiveButton));
            assertTrue(dialog.isShowing());
            Screen.tapText(dialog.getWindow().getDecorView(), choice);
        }
        Screen.tap(dialog.findViewById(R.id.positiveButton));
    }

    /**
     * Set only by startApp. It stays null in the test that never calls startApp, hence the null
     * check in tearDown.
     */
    private StubServer server;
    private ScheduleDao dao;

    private void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        new GuidePrefs(app).dismissGuide("add_schedule_button");
        dao = new ScheduleDao(app);
        dao.createDefaultCalendar();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void theTappedOccurrenceOfARepeatingScheduleIsTheOneDeleted() throws Exception {
        startApp();
        // Two repeating schedules on the same weekday put two rows in today's list, so the tap has
        // to find the right row by its title.
        weekly(dao, "周会");
        weekly(dao, "羽毛球");

        choose(openFromHome("周会"), R.id.title_right_button, "删除当前日程");
        // Deleting only the current occurrence removes today's while last week's and next week's
        // remain.
        assertTrue(listedOn(dao, "周会", -1) && !listedOn(dao, "周会", 0) && listedOn(dao, "周会", 1));

        // Deleting the current and later occurrences keeps last week's but removes today's and
        // next week's.
        choose(openFromHome("羽毛球"), R.id.title_right_button, "删除当前和后续日程");
        assertTrue(listedOn(dao, "羽毛球", -1) && !listedOn(dao, "羽毛球", 0) && !listedOn(dao, "羽毛球", 1));
    }

    @Test
    public void markingDoneFromTheDayListOffersJustTheTappedOccurrence() throws Exception {
        startApp();
        Schedule schedule = weekly(dao, "周会");

        choose(openFromHome("周会"), R.id.complete_layout, "仅标记完成此条");
        // The schedule is read back from the DAO, so the done state checked is what was persisted:
        // today's occurrence is done and last week's is not.
        Schedule stored = dao.getScheduleByUuid(schedule.getUuid());
        assertTrue(stored.isDone(weeksFromToday(0).getTime()) && !stored.isDone(weeksFromToday(-1).getTime()));
    }
}
