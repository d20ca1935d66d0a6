package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Local search of own schedules and to-dos, the counts shown on the two tab titles. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleNoteSearchJobTest {

    @Test
    public void theKeywordFindsSchedulesAndToDosAndCountsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        ScheduleDao schedules = new ScheduleDao(context);
        schedules.createDefaultCalendar();
        Schedule dentist = new Schedule();
        dentist.setCalendarId(schedules.getPrimaryCalendarId());
        dentist.setTitle("看牙医");
        dentist.setStartDate(new Date());
        dentist.setUuid("search-s1");
        schedules.addSchedule(dentist);
        Note call = new Note();
        call.setTitle("预约牙医");
        call.setUuid("search-n1");
        call.setModified(new Date());
        call.setSyncState("n");
        new NoteDao(context).insertNote(call);

        SearchScheduleNoteListActivity search = Robolectric.buildActivity(SearchScheduleNoteListActivity.class)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        search.searchEditText.setText("牙医");
        search.searchEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        for (int i = 0; i < 150 && !("待办(1)".contentEquals(search.todoTitleButton.getText())
                && "日程(1)".contentEquals(search.scheduleTitleButton.getText())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals("日程(1)", search.scheduleTitleButton.getText().toString());
        assertEquals("待办(1)", search.todoTitleButton.getText().toString());
    }
}
