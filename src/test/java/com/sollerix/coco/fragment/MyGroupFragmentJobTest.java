/*
 * Tests the 群组 tab with erin logged in on a StubServer. setUp creates her and logs her in through
 * AccountManager.loginAndInit, so each test starts with a stored account. Access grants on the
 * server decide which calendars the tab lists. GroupTestBase builds MainTab and finds the tab's
 * page, and the tests wait on the list's child count because the list fills from a background
 * load. The second test logs out by saving user id 0 and clearing DayItemLoader's static cache,
 * then restores the id and cycles the activity through stop and restart.
 */
package com.sollerix.coco.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.android.calendar365.messagebox.Message2;
import com.sollerix.android.calendar365.messagebox.MessageStatus;
import com.sollerix.android.calendar365.messagebox.MessageStore;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.infolist.DayItemLoader;
import com.sollerix.coco.groupcalendar.GroupTestBase;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The shared calendars tab (MainTab → 群组) lists the user's calendars from the server and tells of a removal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class MyGroupFragmentJobTest {
    private StubServer server;
    private Context context;
    private User erin;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        erin = server.store().newUser("erin");
        erin.setPassword("secret1");
        // Logs erin in before each test runs, so the 群组 tab opens on her calendars.
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "erin", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheSharedCalendarsAndTurnsARemovalIntoAMessage() throws Exception {
        User owner = server.store().newUser("frank");
        JSONObject club = server.store().newCalendar(owner.id, "读书会", "每周一本书");
        JSONObject hiking = server.store().newCalendar(owner.id, "徒步群", "");
        // Access 1 gives erin each of the two calendars, which frank owns.
        server.store().setAccess(club.optLong("id"), erin.id, 1);
        server.store().setAccess(hiking.optLong("id"), erin.id, 1);

        MainTab tab = GroupTestBase.groupsTab(context);
        View page = GroupTestBase.groupsPage(tab);
        ListView list = (ListView) page.findViewById(R.id.list);
        // Waits for the background load to add both rows, which the asserts expect as 读书会 then
        // 徒步群.
        Screen.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("读书会", ((TextView) Screen.shown(list.getChildAt(0).findViewById(R.id.group_title))).getText().toString());
        assertEquals("徒步群", ((TextView) Screen.shown(list.getChildAt(1).findViewById(R.id.group_title))).getText().toString());

        // removed from 徒步群 meanwhile: a tap on the 群组 tab refreshes the list and tells of it
        server.store().setAccess(hiking.optLong("id"), erin.id, -1);
        // A tap on the tab that is already shown triggers the refresh.
        Screen.tap(tab.findViewById(R.id.goto_two));
        // Waits for both the shortened list and the message badge, since the refresh brings both.
        Screen.waitUntil(() -> list.getChildCount() == 1 && page.findViewById(R.id.message_label).isShown());

        assertEquals("读书会", ((TextView) list.getChildAt(0).findViewById(R.id.group_title)).getText().toString());
        // The badge counts one group message.
        assertEquals("1", ((TextView) page.findViewById(R.id.message_label)).getText().toString());
        MessageStore store = new MessageStore();
        store.setContext(context);
        List<Message2> messages = store.queryLatest(10);
        assertEquals(1, messages.size());
        // The stored message has type 106 and a title that starts with the removed calendar's
        // name.
        assertEquals(106, messages.get(0).getType());
        assertTrue(messages.get(0).getTitle().startsWith("徒步群"));
        // MessageStatus counts the same one group message.
        assertEquals(1, new MessageStatus(context).getGroupMessageCount());
    }

    @Test
    public void aLoginFromTheBlankPageShowsTheSharedCalendars() throws Exception {
        JSONObject club = server.store().newCalendar(server.store().newUser("frank").id, "读书会", "每周一本书");
        server.store().setAccess(club.optLong("id"), erin.id, 1);
        // logged out: the 群组 tab shows its blank page
        AccountManager accounts = new AccountManager(context);
        AccountInfo account = accounts.getAccount();
        long erinId = account.getUserId();
        // User id 0 is the logged-out account. erin's id is kept so that it can be restored after
        // the blank page's login button is tapped.
        account.setUserId(0);
        accounts.saveAccount(account);
        // Clears the day loader's static cache so that MainTab starts as it would after a process
        // start, without an earlier test's items.
        ReflectionHelpers.setStaticField(DayItemLoader.class, "cachedItems", null);
        TestDevice.finishQueuedTasks();
        // Prepared before MainTab is built: a default calendar, the add-schedule guide dismissed,
        // and Wi-Fi.
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        TestDevice.onWifi(context);
        ActivityController<MainTab> start = Robolectric.buildActivity(MainTab.class).setup();
        Screen.tap(start.get().findViewById(R.id.goto_two));
        View page = GroupTestBase.groupsPage(start.get());
        ListView list = (ListView) page.findViewById(R.id.list);

        // 登录 on the blank page; the login done there, the user comes back to the tab
        Screen.tap(page.findViewById(R.id.group_not_login_btn));
        // Saves erin's id back as the login screen would.
        account.setUserId(erinId);
        accounts.saveAccount(account);
        // Bringing the tab back through stop, restart and resume lets it reload and list erin's
        // one shared calendar.
        start.pause().stop().restart().start().resume();
        Screen.waitUntil(() -> list.getChildCount() == 1);
        assertEquals("读书会", ((TextView) Screen.shown(list.getChildAt(0).findViewById(R.id.group_title))).getText().toString());
    }
}
