/*
 * Takes one note through NoteDao. After insertNote it is in the unfinished list and a search on
 * part of its title finds it. After saveNote with state 1 it moves to the finished list. After
 * markDeleted it is gone from that list, while hasPendingSync reports true.
 */
package com.sollerix.android.calendar365.calendar.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sollerix.android.calendar365.provider.DatabaseProvider;

import java.util.Date;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** To-dos: save, finish and delete, as the note lists read them. */
@RunWith(RobolectricTestRunner.class)
public class NoteDaoTest {

    @Test
    public void noteMovesFromOpenToFinishedAndDeleteHidesIt() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        NoteDao dao = new NoteDao(context);
        Note note = new Note();
        note.setTitle("买牛奶");
        note.setModified(new Date());
        note.setSyncState("n");
        note.setUuid(UUID.randomUUID().toString());
        long id = dao.insertNote(note);
        assertEquals("买牛奶", dao.getUnfinishedNotes().get(0).getTitle());
        assertEquals(1, dao.searchNotes("牛奶").size());

        // The note gets the id returned by insertNote before saveNote is called, so the save
        // refers to the row already stored.
        note.setNoteId(id);
        note.setState(1);
        note.setModified(new Date());
        dao.saveNote(note);
        assertTrue(dao.getUnfinishedNotes().isEmpty());
        assertEquals(1, dao.getFinishedNotes().size());

        dao.markDeleted(id);
        assertTrue(dao.getFinishedNotes().isEmpty());
        assertTrue(dao.hasPendingSync());
    }
}
