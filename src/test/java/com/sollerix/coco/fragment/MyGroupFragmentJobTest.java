package com.sollerix.coco.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.android.calendar365.messagebox.Message2;
import com.sollerix.android.calendar365.messagebox.MessageStatus;
import com.sollerix.android.calendar365.messagebox.MessageStore;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shared calendars tab lists the user's calendars from the server and tells of a removal. */
@RunWith(RobolectricTestRunner.class)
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
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "erin", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(MyGroupFragment fragment, int size) throws InterruptedException {
        for (int i = 0; i < 100 && fragment.calendars.size() != size; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void listsTheSharedCalendarsAndTurnsARemovalIntoAMessage() throws Exception {
        User owner = server.store().newUser("frank");
        JSONObject club = server.store().newCalendar(owner.id, "读书会", "每周一本书");
        JSONObject hiking = server.store().newCalendar(owner.id, "徒步群", "");
        server.store().setAccess(club.optLong("id"), erin.id, 1);
        server.store().setAccess(hiking.optLong("id"), erin.id, 1);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyGroupFragment fragment = new MyGroupFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(fragment, 2);
        assertEquals("读书会", fragment.calendars.get(0).getTitle());
        assertEquals(2, fragment.listView.getAdapter().getCount());

        server.store().setAccess(hiking.optLong("id"), erin.id, -1);
        fragment.refresh();
        waitFor(fragment, 1);

        assertEquals("读书会", fragment.calendars.get(0).getTitle());
        MessageStore store = new MessageStore();
        store.setContext(context);
        List<Message2> messages = store.queryLatest(10);
        assertEquals(1, messages.size());
        assertEquals(106, messages.get(0).getType());
        assertTrue(messages.get(0).getTitle().startsWith("徒步群"));
        assertEquals(1, new MessageStatus(context).getGroupMessageCount());
    }
}
