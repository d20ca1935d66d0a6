/*
 * Checks the to-do detail page's done row: a to-do stored through NoteDao is opened from today's
 * home list, and each tap on the row must flip the stored state, 0 to 1 and back to 0, as read
 * again from the database.
 */
package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;

import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The to-do detail page, opened from the to-do's row in today's list on the home tab: marking it done and undone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class TodoPreviewJobTest {
    @Test
    public void tappingTheDoneRowTogglesTheStoredState() throws Exception {
        // Called for its reset of the day-list cache and its provider setup; the ScheduleDao it
        // returns isn't needed.
        SchedulePreviewJobTest.store();
        NoteDao dao = new NoteDao(RuntimeEnvironment.getApplication());
        Note note = new Note();
        note.setTitle("交房租");
        note.setModified(new Date());
        note.setSyncState("n");
        note.setUuid("todo-1");
        long id = dao.insertNote(note);

        TodoPreviewActivity preview = SchedulePreviewJobTest.start(
                SchedulePreviewJobTest.tapRow(SchedulePreviewJobTest.home(), "交房租"), TodoPreviewActivity.class);
        Screen.tap(preview.findViewById(R.id.lay_complete));
        // Read back from the store after each tap, so the check covers the database, not only the
        // page.
        assertEquals(1, dao.findById(id).getState());

        Screen.tap(preview.findViewById(R.id.lay_complete));
        assertEquals(0, dao.findById(id).getState());
    }
}
