/*
 * Checks that what the note, link and category sub-editors return ends up in the saved schedule.
 * setUp builds the editor through editorFromHome, which other test classes also call, and keeps
 * its ScheduleFragment. open taps a row and builds the sub-editor from the peeked intent;
 * returnFrom pops that intent and delivers the sub-editor's result. save types a title, taps save
 * and loads the stored schedule by the id in the next started activity.
 */
package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The note, link and category editors of the schedule page (AllEdit, page 0, opened by + on the home tab): what is entered there is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ScheduleDetailsEditJobTest {
    private ScheduleDao dao;
    private AllEdit edit;
    /**
     * Set from the fragment manager in setUp. It stays null if no ScheduleFragment is attached,
     * and the helpers then fail with a NullPointerException.
     */
    private ScheduleFragment fragment;

    @Before
    public void setUp() throws Exception {
        dao = new ScheduleDao(RuntimeEnvironment.getApplication());
        edit = editorFromHome();
        for (Fragment f : edit.getSupportFragmentManager().getFragments())
            if (f instanceof ScheduleFragment)
                fragment = (ScheduleFragment) f;
    }

    /** A returning user's start (MainTab), then + on the home tab: the schedule editor, its first-use guide skipped. */
    public static AllEdit editorFromHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestDevice.finishQueuedTasks();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.idle();
        Screen.tap(tab.findViewById(R.id.add));
        Intent toEditor = shadowOf(tab).getNextStartedActivity();
        assertEquals(AllEdit.class.getName(), toEditor.getComponent().getClassName());
        AllEdit edit = Robolectric.buildActivity(AllEdit.class, toEditor).setup().get();
        // The editor opens with its first-use guide; tapping the 跳过 text gets it out of the way,
        // so callers receive an editor whose rows can be tapped.
        Screen.tapText(edit.getWindow().getDecorView(), "跳过");
        return edit;
    }

    private Schedule save(String title) {
        Screen.type(fragment.noteEdit, title);
        Screen.tap(edit.findViewById(R.id.title_right_text));
        // After a save the editor starts the detail page with the new schedule's id in the id
        // extra; a missing extra reads as 0.
        return dao.getScheduleById(shadowOf(edit).getNextStartedActivity().getLongExtra("id", 0));
    }

    private <T extends Activity> T open(int row, Class<T> editor) {
        // the row lies in the folded 更多 part until it is opened
        if (!fragment.rootView.findViewById(row).isShown())
            Screen.tap(fragment.rootView.findViewById(R.id.more_button));
        Screen.tap(fragment.rootView.findViewById(row));
        // Peeking, not popping, keeps the intent queued so returnFrom can pop it as the request
        // the result answers. Calling open twice without returnFrom would leave the older intent
        // at the head of the queue.
        Intent intent = shadowOf(edit).peekNextStartedActivity();
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(editor, intent).setup().get();
    }

    private void returnFrom(Activity editor) {
        // Pairs the editor's popped request with the sub-editor's result code and intent, as the
        // framework would when the sub-editor finishes.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
    }

    @Test
    public void theNoteAndLinkEnteredInTheirEditorsAreSaved() {
        ScheduleDescriptionActivity note = open(R.id.desc_layout, ScheduleDescriptionActivity.class);
        Screen.type((EditText) note.findViewById(R.id.summary_text), "带上投影仪");
        Screen.tap(note.findViewById(R.id.right_text));
        returnFrom(note);
        ScheduleUrlActivity link = open(R.id.url_layout, ScheduleUrlActivity.class);
        Screen.type((EditText) link.findViewById(R.id.summary_text), "http://meet.example/42");
        Screen.tap(link.findViewById(R.id.right_text));
        returnFrom(link);

        // The title is typed last because a blank title is refused on save. The note and link come
        // from the two returns above.
        Schedule stored = save("周会");
        assertEquals("带上投影仪", stored.getDescription());
        assertEquals("http://meet.example/42", stored.getUrl());
    }

    @Test
    public void theCategoryPickedFromTheServerListIsSaved() throws Exception {
        StubServer server = StubServer.start();
        try {
            ScheduleCategoryActivity picker = open(R.id.category_layout, ScheduleCategoryActivity.class);
            GridView grid = (GridView) picker.findViewById(R.id.gridview);
            // Waits at most 100 rounds, each a 30 ms real sleep plus 50 ms of main-looper time,
            // until the grid holds at least two items, since item 1 is tapped. The sleep lets real
            // time pass for work outside the looper, such as the server exchange.
            for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getCount() < 2); i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            Screen.tapItem(grid, 1);
            Screen.idle();
            Screen.tap(picker.findViewById(R.id.title_right_button));
            returnFrom(picker);

            Schedule stored = save("跑步");
            // The category is read from the schedule's extend JSON under the key category.
            assertEquals("生活", new JSONObject(stored.getExtend()).getString("category"));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running into
            // the next test.
            server.stop();
        }
    }
}
