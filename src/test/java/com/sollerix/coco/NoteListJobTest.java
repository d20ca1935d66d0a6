package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The to-do list: overdue, open and done to-dos in three groups. */
@RunWith(RobolectricTestRunner.class)
public class NoteListJobTest {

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
        long day = 24L * 3600 * 1000;
        add(dao, "交房租", new Date(System.currentTimeMillis() - 3 * day), 0);
        add(dao, "买牛奶", null, 0);
        add(dao, "寄快递", new Date(System.currentTimeMillis() + 2 * day), 0);
        add(dao, "洗车", null, 1);

        NoteList list = Robolectric.buildActivity(NoteList.class).setup().get();

        assertEquals(3, list.adapter.getGroupCount());
        assertEquals(context.getString(R.string.yiguoqi), list.groups.get(0).getTitle());
        assertEquals("交房租", list.groups.get(0).getItems().get(0).getTitle());
        assertEquals(2, list.groups.get(1).getItems().size());
        assertEquals("洗车", list.groups.get(2).getItems().get(0).getTitle());
        assertTrue(list.noteList.isGroupExpanded(1));
        assertEquals(View.GONE, list.findViewById(R.id.no_note_layout).getVisibility());
    }

    @Test
    public void withoutToDosTheEmptyHintShows() {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        NoteList list = Robolectric.buildActivity(NoteList.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_note_layout).getVisibility());
    }
}
