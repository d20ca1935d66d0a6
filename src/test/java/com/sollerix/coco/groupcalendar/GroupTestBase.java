package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.GroupSearchActivity;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.infolist.DayItemLoader;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.Json;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper of the group calendar tests: the server replacement, a signed-in user "erin", a calendar of "frank"; and the
 * walks by taps from the app's start (MainTab) to the 群组 tab, a calendar's page and the group search.
 */
public abstract class GroupTestBase {
    StubServer server;
    Context context;
    User erin;
    User frank;
    long cid;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        erin = server.store().newUser("erin");
        erin.setPassword("secret1");
        erin.nick = "Erin";
        frank = server.store().newUser("frank");
        frank.nick = "Frank";
        JSONObject club = server.store().newCalendar(frank.id, "读书会", "每周一本书");
        club.put("is_public", true);
        club.put("enroll", "none");
        cid = club.getLong("id");
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "erin", Md5Util.md5("secret1"), false));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores a schedule of the calendar starting at the given time. */
    JSONObject addSchedule(long calendarId, String title, long start) {
        String uuid = UUID.randomUUID().toString();
        JSONObject s = new JSONObject();
        Json.put(s, "id", server.store().now());
        Json.put(s, "uuid", uuid);
        Json.put(s, "cid", calendarId);
        Json.put(s, "title", title);
        Json.put(s, "startTime", start);
        Json.put(s, "allDayEvent", false);
        Json.put(s, "created", start);
        Json.put(s, "modified", server.store().now());
        server.store().schedules.put(uuid, s);
        return s;
    }

    /** Runs the main looper (and lets background tasks finish) until the condition holds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Starts the activity that the app asked for and lets it draw. */
    static <T extends android.app.Activity> T open(Class<T> type, android.content.Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /** The app's start screen for a returning user. */
    public static MainTab start(Context context) throws Exception {
        // as after a process start: Robolectric keeps the app's statics from the tests run before in this sandbox
        ReflectionHelpers.setStaticField(DayItemLoader.class, "cachedItems", null);
        TestDevice.finishQueuedTasks();
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        TestDevice.onWifi(context);
        return Robolectric.buildActivity(MainTab.class).setup().get();
    }

    /** The start screen turned to its 群组 tab by a tap. */
    public static MainTab groupsTab(Context context) throws Exception {
        MainTab tab = start(context);
        Screen.tap(tab.findViewById(R.id.goto_two));
        return tab;
    }

    /** The 群组 tab's page. */
    public static View groupsPage(MainTab tab) {
        return tab.getSupportFragmentManager().findFragmentByTag("android:switcher:1").getView();
    }

    /** The 群组 tab's row of the calendar → the calendar's page, its first-use hints tapped away. */
    static GroupCalendarViewActivity openCalendar(MainTab tab, String title) throws Exception {
        final ListView list = (ListView) groupsPage(tab).findViewById(R.id.list);
        waitUntil(() -> Screen.find(list, title) != null);
        Screen.tapRow(list, title);
        final GroupCalendarViewActivity page = open(GroupCalendarViewActivity.class, shadowOf(tab).getNextStartedActivity());
        waitUntil(() -> page.groupInfo != null);
        dismissHints(page);
        return page;
    }

    /** 群组 → 搜索日历: the search screen. */
    public static GroupSearchActivity searchScreen(Context context) throws Exception {
        MainTab tab = groupsTab(context);
        Screen.tap(groupsPage(tab).findViewById(R.id.search_group));
        return open(GroupSearchActivity.class, shadowOf(tab).getNextStartedActivity());
    }

    /** The keyword typed into the (cleared) field and searched, the found calendar's row on the 全部 page tapped: its page. */
    static GroupCalendarViewActivity find(GroupSearchActivity search, String keyword, String title) throws Exception {
        View clear = search.findViewById(R.id.group_serach_clear);
        if (clear.isShown()) Screen.tap(clear);
        Screen.type((EditText) search.findViewById(R.id.group_serach_editText), keyword);
        Screen.tap(search.findViewById(R.id.group_search_btn));
        final ListView found = (ListView) search.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.group_calendar_list);
        waitUntil(() -> found.isShown() && Screen.find(found, title) != null);
        Screen.tapRow(found, title);
        final GroupCalendarViewActivity page = open(GroupCalendarViewActivity.class, shadowOf(search).getNextStartedActivity());
        waitUntil(() -> page.groupInfo != null);
        return page;
    }

    /** Taps away the first-use hints that dim the group calendar, one after the other, as a user does. */
    static void dismissHints(android.app.Activity activity) {
        View hint;
        while ((hint = activity.findViewById(123143212)) != null && hint.isShown()) {
            com.sollerix.coco.Screen.tap(hint);
        }
    }

    /** The dialog on screen now, with its button of the given text clicked. */
    static Dialog clickInLatestDialog(String buttonText) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = (Button) Screen.find(dialog.getWindow().getDecorView(), buttonText);
        com.sollerix.coco.Screen.tap(button);
        return dialog;
    }

}
