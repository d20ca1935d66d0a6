/*
 * Tests local search over stored schedules and to-dos, and provides the search helper that
 * ScheduleSyncJobTest reuses. The test writes one schedule and one note straight through
 * ScheduleDao and NoteDao. search then walks MainTab, ScheduleNoteListActivity and
 * SearchScheduleNoteListActivity, checking each started intent's class before building the screen.
 * The result is read only from the counts on the two tab titles.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.g.GuidePrefs;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Local search of own schedules and to-dos from the list screen's search button: the counts on the two tab titles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ScheduleNoteSearchJobTest {

    /**
     * A returning user's start (MainTab), the home header's 列表, the list screen's search button, then the keyword typed
     * and the keyboard's Enter: the search screen with the search started.
     */
    public static SearchScheduleNoteListActivity search(String keyword) throws Exception {
        TestDevice.finishQueuedTasks();
        // Dismissed here so the helper works whether or not the caller already did it in its own
        // setup.
        new GuidePrefs(RuntimeEnvironment.getApplication()).dismissGuide("add_schedule_button");
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.idle();
        Screen.tap(tab.findViewById(R.id.public_calendar_img));
        Intent toLists = shadowOf(tab).getNextStartedActivity();
        // Each hop checks the started class first, so a wrong screen fails with a clear mismatch
        // instead of a missing view.
        assertEquals(ScheduleNoteListActivity.class.getName(), toLists.getComponent().getClassName());
        ScheduleNoteListActivity lists = Robolectric.buildActivity(ScheduleNoteListActivity.class, toLists).setup().get();
        Screen.idle();
        Screen.tap(lists.findViewById(R.id.search_join_group_schedule_btn));
        Intent toSearch = shadowOf(lists).getNextStartedActivity();
        assertEquals(SearchScheduleNoteListActivity.class.getName(), toSearch.getComponent().getClassName());
        // shown, the window has focus: the keyboard's keys reach it
        SearchScheduleNoteListActivity search = Robolectric.buildActivity(SearchScheduleNoteListActivity.class, toSearch)
                .setup().windowFocusChanged(true).get();
        // The keyword is typed while the window has focus, which the focus change in the build
        // above provides.
        Screen.type(search.searchEditText, keyword);
        // Key events sent through an input connection reach the field the way the soft keyboard's
        // do, so the field's key handling sees Enter.
        InputConnection keyboard = search.searchEditText.onCreateInputConnection(new EditorInfo());
        // Down and up are both sent, as a real key press would, so a listener acting on either one
        // is reached.
        keyboard.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        keyboard.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Screen.idle();
        return search;
    }

    @Test
    public void theKeywordFindsSchedulesAndToDosAndCountsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This test has no setUp, so it registers the provider itself before the DAO writes.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        ScheduleDao schedules = new ScheduleDao(context);
        schedules.createDefaultCalendar();
        Schedule dentist = new Schedule();
        // getPrimaryCalendarId relies on the calendar created just above, so the order of these
        // two calls matters.
        dentist.setCalendarId(schedules.getPrimaryCalendarId());
        dentist.setTitle("看牙医");
        dentist.setStartDate(new Date());
        // Fixed uuids keep the two rows distinct. The titles 看牙医 and 预约牙医 both contain the keyword
        // 牙医, so each tab should count one.
        dentist.setUuid("search-s1");
        schedules.addSchedule(dentist);
        Note call = new Note();
        call.setTitle("预约牙医");
        call.setUuid("search-n1");
        call.setModified(new Date());
        call.setSyncState("n");
        new NoteDao(context).insertNote(call);

        SearchScheduleNoteListActivity search = search("牙医");
        // The counts are filled in later, so the test waits for both titles together;
        // contentEquals compares the CharSequence from getText without converting it.
        Screen.waitUntil(() -> "待办(1)".contentEquals(search.todoTitleButton.getText())
                && "日程(1)".contentEquals(search.scheduleTitleButton.getText()));
    }
}
