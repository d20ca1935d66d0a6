/*
 * Adds a schedule to a group calendar through the screens and checks that the stub server stored
 * it. The signedInOwner helper needs an already started server: it creates frank and his calendar
 * 读书群, grants him access level 3, and signs him in. The editorFromGroupTab helper then walks from
 * MainTab to the group schedule editor, and start checks each intent's target class before
 * building the activity. The test types a title, saves, and searches the server's schedules for
 * that calendar id. The server field is set by the test and stopped in tearDown.
 */
package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.groupcalendar.GroupCalendarViewActivity;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Adding a schedule to a group calendar from its + button, the calendar opened from the 群组 tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class GroupScheduleJobTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The server replacement with frank signed in, owner of the group calendar 读书群; its id. */
    static long signedInOwner(StubServer server) {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        User owner = server.store().newUser("frank");
        owner.setPassword("secret1");
        // optLong yields 0 when the returned JSON has no id.
        long cid = server.store().newCalendar(owner.id, "读书群", "").optLong("id");
        server.store().setAccess(cid, owner.id, 3);
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "frank", Md5Util.md5("secret1"), false));
        return cid;
    }

    /**
     * A returning user's start (MainTab), the 群组 tab, the calendar's row, its first-use hints tapped away, then +:
     * the group schedule editor.
     */
    static GroupScheduleActivity editorFromGroupTab(String calendar) throws Exception {
        TestDevice.finishQueuedTasks();
        new GuidePrefs(RuntimeEnvironment.getApplication()).dismissGuide("add_schedule_button");
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.idle();
        View window = tab.getWindow().getDecorView();
        Screen.tapText(window, "群组");
        // The group list fills after the tab switch, so the code waits for the calendar's name
        // before searching for its row.
        Screen.waitUntil(() -> Screen.find(window, calendar) != null);
        View row = Screen.find(window, calendar);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        Screen.tapRow((ListView) row.getParent(), calendar);
        GroupCalendarViewActivity group = start(shadowOf(tab).getNextStartedActivity(), GroupCalendarViewActivity.class);
        // The view with this id is waited for before the add button is tapped.
        Screen.waitUntil(() -> group.findViewById(123143212) != null);
        // Tapping repeats while that view is present and shown, so any number of hint steps are
        // cleared.
        while (group.findViewById(123143212) != null && group.findViewById(123143212).isShown())
            Screen.tap(group.findViewById(123143212));
        Screen.tap(group.findViewById(R.id.month_add_schedule));
        return start(shadowOf(group).getNextStartedActivity(), GroupScheduleActivity.class);
    }

    /**
     * Checking the class name first makes a wrong screen fail as a name mismatch before the
     * activity is built.
     */
    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Screen.idle();
        return activity;
    }

    @Test
    public void newGroupScheduleIsSavedOnTheServer() throws Exception {
        server = StubServer.start();
        long cid = signedInOwner(server);
        GroupScheduleActivity editor = editorFromGroupTab("读书群");
        Screen.shot(editor, "GroupSchedule-editor");
        Screen.type((EditText) editor.findViewById(R.id.note_edit_text), "读书分享会");
        Screen.tap(editor.findViewById(R.id.title_right_text));
        Screen.waitUntil(editor::isFinishing);

        // RESULT_OK shows that the editor closed by saving, not by being cancelled.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        JSONObject saved = null;
        // When several schedules carry the calendar id, the last one in iteration order is kept.
        // When none does, saved stays null and the title check fails.
        for (JSONObject s : server.store().schedules.values())
            if (s.optLong("cid") == cid)
                saved = s;
        assertEquals("读书分享会", saved.getString("title"));
    }
}
