package com.sollerix.coco.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.R;
import com.sollerix.coco.schedule.TodoPreviewActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AllEdit's to-do page: the typed text and the star become a new to-do, then its preview opens. */
@RunWith(RobolectricTestRunner.class)
public class NoteEditFragmentJobTest {

    @Test
    public void typedImportantToDoIsStoredAndPreviewed() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NoteEditFragment fragment = new NoteEditFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ((EditText) fragment.getView().findViewById(R.id.content_edittext)).setText("买牛奶");
        fragment.getView().findViewById(R.id.star_button).performClick();
        fragment.onConfirm();

        List<Note> notes = new NoteDao(context).getUnfinishedNotes();
        assertEquals(1, notes.size());
        assertEquals("买牛奶", notes.get(0).getTitle());
        assertEquals(1, notes.get(0).getPriority());
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(TodoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(notes.get(0).getNoteId(), preview.getLongExtra("node_id", 0));
    }
}
