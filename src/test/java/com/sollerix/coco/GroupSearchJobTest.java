/*
 * Drives the group search screen through typing a query, tapping search and tapping the clear
 * button, and checks after each step which of the clear button, the result body and the start
 * image is visible. The test builds its content provider before it opens the screen, and it
 * finishes the queued search work before it reads the results.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.groupcalendar.GroupTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The group search page (群组 → 搜索日历): the field, its clear button and the switch between start image and results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class GroupSearchJobTest {
    /**
     * The application context, which is also passed to GroupTestBase.searchScreen to build the
     * screen.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void searchShowsResultsAndEmptyingTheFieldBringsBackTheStartImage() throws Exception {
        // Registered before the screen is built, so that any query to this authority reaches
        // DatabaseProvider.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        GroupSearchActivity search = GroupTestBase.searchScreen(context);
        EditText field = (EditText) search.findViewById(R.id.group_serach_editText);

        Screen.type(field, "读书");
        // Typing alone makes the clear button visible, before any search has run.
        assertEquals(View.VISIBLE, search.findViewById(R.id.group_serach_clear).getVisibility());
        Screen.tap(search.findViewById(R.id.group_search_btn));
        // the pages' search tasks (on the serial queue) finish here, not in a later test
        TestDevice.finishQueuedTasks();
        // Running the main looper until idle applies whatever the finished tasks posted back to
        // the main thread, so the visibility checks see the results.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_body).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.group_search_frist_img).getVisibility());

        Screen.tap(search.findViewById(R.id.group_serach_clear));
        assertEquals("", field.getText().toString());
        // INVISIBLE, not GONE: the cleared button keeps its place in the layout.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.group_serach_clear).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.group_search_frist_img).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_body).getVisibility());
    }
}
