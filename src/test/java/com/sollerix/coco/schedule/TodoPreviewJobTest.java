package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The to-do detail page: marking the to-do done and undone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class TodoPreviewJobTest {
    @Test
    public void tappingTheDoneRowTogglesTheStoredState() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        NoteDao dao = new NoteDao(context);
        Note note = new Note();
        note.setTitle("交房租");
        note.setModified(new Date());
        note.setSyncState("n");
        note.setUuid("todo-1");
        long id = dao.insertNote(note);

        TodoPreviewActivity preview = Robolectric.buildActivity(TodoPreviewActivity.class,
                new Intent(context, TodoPreviewActivity.class).putExtra("node_id", id)).setup().get();
        Screen.tap(preview.findViewById(R.id.lay_complete));
        assertEquals(1, dao.findById(id).getState());

        Screen.tap(preview.findViewById(R.id.lay_complete));
        assertEquals(0, dao.findById(id).getState());
    }
}
