/*
 * Checks the to-do list and the list screen that hosts it. There is no shared setup, so each test
 * registers the app's database provider itself. The helpers add and addSchedule write rows
 * straight through the daos before any activity is built, so the screens find those rows when they
 * load. The tests cover the grouping into overdue, open and done to-dos and the empty hint. They
 * also cover the destruction of the hosted schedule and to-do pages, with their receivers, when
 * ScheduleNoteListActivity is destroyed, the pausing and resuming of the hosted page, and the home
 * header's button that opens the list screen.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.stubserver.StubServer;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

/** The to-do list: overdue, open and done to-dos in three groups. */
@RunWith(RobolectricTestRunner.class)
public class NoteListJobTest {

    /**
     * The uuid is built from the title, so two notes with the same title would share a uuid. The
     * modified time is now and the sync state is "n".
     */
    private static void add(NoteDao dao, String title, Date deadline, int state) {
        Note note = new Note();
        note.setTitle(title);
        note.setUuid("todo-" + title);
        note.setDeadline(deadline);
        note.setState(state);
        note.setModified(new Date());
        note.setSyncState("n");
        dao.insertNote(note);
    }

    @Test
    public void toDosAreGroupedIntoOverdueOpenAndDone() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        NoteDao dao = new NoteDao(context);
        // Milliseconds in a day (24 × 3600 × 1000 = 86,400,000), used to put deadlines a few days
        // before and after now.
        long day = 24L * 3600 * 1000;
        // An open note (state 0) whose deadline passed three days ago is expected in the overdue
        // group. Of the next three, two are open (one with no deadline, one due in two days) and
        // the last is done (state 1).
        add(dao, "交房租", new Date(System.currentTimeMillis() - 3 * day), 0);
        add(dao, "买牛奶", null, 0);
        add(dao, "寄快递", new Date(System.currentTimeMillis() + 2 * day), 0);
        add(dao, "洗车", null, 1);

        NoteList list = Robolectric.buildActivity(NoteList.class).setup().get();

        // Three groups in order: overdue with 交房租, open with the two other open to-dos, and done
        // with 洗车.
        assertEquals(3, list.adapter.getGroupCount());
        assertEquals(context.getString(R.string.yiguoqi), list.groups.get(0).getTitle());
        assertEquals("交房租", list.groups.get(0).getItems().get(0).getTitle());
        assertEquals(2, list.groups.get(1).getItems().size());
        assertEquals("洗车", list.groups.get(2).getItems().get(0).getTitle());
        // The open group is expected to be expanded when the list loads.
        assertTrue(list.noteList.isGroupExpanded(1));
        assertEquals(View.GONE, list.findViewById(R.id.no_note_layout).getVisibility());
    }

    @Test
    public void withoutToDosTheEmptyHintShows() {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        NoteList list = Robolectric.buildActivity(NoteList.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_note_layout).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void leavingTheListScreenClosesItsHostedPages() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
        // The controller is kept so that the test can drive pause, stop and destroy itself.
        ActivityController<ScheduleNoteListActivity> screen = Robolectric.buildActivity(ScheduleNoteListActivity.class).setup();
        ScheduleNoteListActivity lists = screen.get();
        Screen.idle();
        // The hosted pages are fetched by the ids they were started under in the screen's
        // LocalActivityManager.
        ScheduleList schedules = (ScheduleList) lists.localActivityManager.getActivity("scheduleList");
        NoteList notes = (NoteList) lists.localActivityManager.getActivity("noteList");

        // the title bar's back button, then the system closes the screen
        Screen.tap(lists.findViewById(R.id.title_left_text));
        assertTrue(lists.isFinishing());
        // Finishing alone does not run the rest of the lifecycle in Robolectric, so the controller
        // takes the screen through pause, stop and destroy, as the system would.
        screen.pause().stop().destroy();

        assertTrue(schedules.isDestroyed());
        assertTrue(notes.isDestroyed());
        // No receiver still registered with the application may be either hosted page's update
        // receiver, which shows both were unregistered on destroy.
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertTrue(registered.broadcastReceiver != schedules.updateReceiver && registered.broadcastReceiver != notes.updateReceiver);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void theHostedPageIsPausedAndResumedWithTheListScreen() {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(RuntimeEnvironment.getApplication()).createDefaultCalendar();
        ActivityController<ScheduleNoteListActivity> screen = Robolectric.buildActivity(ScheduleNoteListActivity.class).setup();
        Screen.idle();
        // single mode: the page started last, the to-do list, is the resumed one
        NoteList notes = (NoteList) screen.get().localActivityManager.getActivity("noteList");
        // The androidx lifecycle monitor records the stage each activity last reached, and that
        // includes the hosted pages.
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
        assertEquals(Stage.RESUMED, monitor.getLifecycleStageOf(notes));

        // the search button opens the search screen over the list screen, then the user comes back
        Screen.tap(screen.get().findViewById(R.id.search_join_group_schedule_btn));
        // Pausing the controller plays the search screen covering the list. The hosted page must
        // follow it to PAUSED and then back to RESUMED.
        screen.pause();
        assertEquals(Stage.PAUSED, monitor.getLifecycleStageOf(notes));
        screen.resume();
        assertEquals(Stage.RESUMED, monitor.getLifecycleStageOf(notes));
    }

    /**
     * Adds a one-entry schedule in the primary calendar that starts daysFromToday days from now at
     * hour:00, with a duration of 3600, in the default time zone. The seconds of the current time
     * are left as they are.
     */
    private static void addSchedule(ScheduleDao dao, String title, int daysFromToday, int hour) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, daysFromToday);
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, 0);
        Schedule s = new Schedule();
        s.setCalendarId(dao.getPrimaryCalendarId());
        s.setTitle(title);
        s.setUuid("list-" + title);
        s.setStartDate(start.getTime());
        s.setDuration(3600);
        s.setTimezone(TimeZone.getDefault().getID());
        dao.addSchedule(s);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void theHomeHeadersListButtonShowsTheComingSchedules() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        // The server is started inside the test and stopped in finally, so it stops even when an
        // assertion fails.
        StubServer server = StubServer.start();
        try {
            new GuidePrefs(context).dismissGuide("add_schedule_button");
            ScheduleDao dao = new ScheduleDao(context);
            dao.createDefaultCalendar();
            addSchedule(dao, "看牙医", 1, 9);
            addSchedule(dao, "交水费", 3, 15);
            add(new NoteDao(context), "买牛奶", null, 0);

            MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
            Screen.idle();
            // The header's list button starts ScheduleNoteListActivity, which is built next from
            // the started intent.
            Screen.tap(tab.findViewById(R.id.public_calendar_img));
            // the list screen hosts its schedule and to-do pages through LocalActivityManager
            ScheduleNoteListActivity lists = Robolectric.buildActivity(ScheduleNoteListActivity.class,
                    shadowOf(tab).getNextStartedActivity()).setup().get();
            Screen.tap(lists.findViewById(R.id.title_schedule));
            View page = lists.pages.get(0);
            // the schedule page loads its days in the background
            Screen.waitUntil(() -> Screen.find(page, "看牙医") != null && Screen.find(page, "交水费") != null);
            Screen.shot(lists, "ScheduleList");
            // The schedule title keeps the pager on page 0, and the to-do title below moves it to
            // page 1.
            assertEquals(0, lists.viewPager.getCurrentItem());

            // 待办: the to-do page, the list screen's second hosted activity
            Screen.tap(lists.findViewById(R.id.title_todo));
            Screen.idle();
            Screen.shot(lists, "ToDoList");
            assertEquals(1, lists.viewPager.getCurrentItem());
            assertTrue(Screen.find(lists.pages.get(1), "买牛奶") != null);
        } finally {
            server.stop();
        }
    }
}
