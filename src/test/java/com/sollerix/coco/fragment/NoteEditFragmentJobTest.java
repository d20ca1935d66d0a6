package com.sollerix.coco.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.nd.EventListView;
import com.sollerix.coco.schedule.TodoPreviewActivity;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * AllEdit's to-do page from the home tab's add button: the typed text and the star become a new to-do, its preview
 * opens; 编辑 → 保存 there changes it, and the home tab's day list shows the new text at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteEditFragmentJobTest {


    /** Types onto the shown to-do page, taps the star and 完成; the preview the editor opens. */
    private static TodoPreviewActivity typeStarAndSave(AllEdit edit, String text) {
        View page = null;
        for (android.support.v4.app.Fragment f : edit.getSupportFragmentManager().getFragments())
            if (f instanceof NoteEditFragment) page = f.getView();
        Screen.type((EditText) page.findViewById(R.id.content_edittext), text);
        Screen.tap(page.findViewById(R.id.star_button));
        Screen.tap(edit.findViewById(R.id.title_right_text));
        Intent preview = shadowOf(edit).getNextStartedActivity();
        return preview == null ? null : Robolectric.buildActivity(TodoPreviewActivity.class, preview).setup().get();
    }

    @Test
    public void aStarredToDoIsStoredThenEditedAndTheHomeDayListShowsTheNewText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        StubServer server = StubServer.start();
        try {
            new ScheduleDao(context).createDefaultCalendar();
            new GuidePrefs(context).dismissGuide("add_schedule_button");
            MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
            Screen.idle();

            // 添加 → 待办: typed and starred, it is stored as important and previewed
            Screen.tap(tab.findViewById(R.id.add));
            AllEdit edit = Robolectric.buildActivity(AllEdit.class, shadowOf(tab).getNextStartedActivity()).setup().get();
            // a first visit to the editor shows its guide: 跳过
            Screen.shot(edit, "AllEdit-guide");
            Screen.tapText(edit.getWindow().getDecorView(), "跳过");
            Screen.tap(edit.findViewById(R.id.title_todo));
            // the pager slides to the to-do page
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Screen.shot(edit, "AllEdit-todo");
            TodoPreviewActivity preview = typeStarAndSave(edit, "买牛奶");
            List<Note> notes = new NoteDao(context).getUnfinishedNotes();
            assertEquals(1, notes.size());
            assertEquals("买牛奶", notes.get(0).getTitle());
            assertEquals(1, notes.get(0).getPriority());
            assertEquals(notes.get(0).getNoteId(), preview.getIntent().getLongExtra("node_id", 0));

            // 编辑: more text and the star taken off, then 完成; the home tab's day list shows it at once
            Screen.tap(preview.findViewById(R.id.title_right_button2));
            AllEdit change = Robolectric.buildActivity(AllEdit.class, shadowOf(preview).getNextStartedActivity()).setup().get();
            Screen.idle();
            Screen.shot(change, "AllEdit-edit-todo");
            typeStarAndSave(change, "和面包");
            Note edited = new NoteDao(context).findById(notes.get(0).getNoteId());
            assertEquals("买牛奶和面包", edited.getTitle());
            assertEquals(0, edited.getPriority());
            Screen.idle();
            Screen.shot(tab, "Home-edited-todo");
            assertTrue(Screen.find(Screen.shownOfType(tab.getWindow().getDecorView(), EventListView.class), "买牛奶和面包") != null);
        } finally {
            server.stop();
        }
    }

    @Test
    public void textTypedBeforeTheAppGoesToTheBackgroundIsSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
        Note note = new Note();
        note.setTitle("买牛奶");
        note.setModified(new java.util.Date());
        note.setUuid(java.util.UUID.randomUUID().toString());
        note.setSyncState("n");
        long id = new NoteDao(context).insertNote(note);

        // the to-do's preview → 编辑: more text typed, the app sent to the background and back, then 完成
        TodoPreviewActivity preview = Robolectric.buildActivity(TodoPreviewActivity.class,
                new Intent(context, TodoPreviewActivity.class).putExtra("type", "note").putExtra("node_id", id)).setup().get();
        Screen.tap(preview.findViewById(R.id.title_right_button2));
        ActivityController<AllEdit> editor = Robolectric.buildActivity(AllEdit.class, shadowOf(preview).getNextStartedActivity()).setup();
        Screen.idle();
        View page = null;
        for (android.support.v4.app.Fragment f : editor.get().getSupportFragmentManager().getFragments())
            if (f instanceof NoteEditFragment) page = f.getView();
        Screen.type((EditText) page.findViewById(R.id.content_edittext), "和面包");
        editor.pause().stop().restart().start().resume();
        Screen.idle();
        Screen.tap(editor.get().findViewById(R.id.title_right_text));
        assertEquals("买牛奶和面包", new NoteDao(context).findById(id).getTitle());
    }
}
