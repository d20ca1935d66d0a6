/*
 * Checks AlarmService's GET_NOTIFY action against a stub notify server. setUp signs a user in by
 * phone number, the test starts the service with the action, then alternates short sleeps with
 * main-looper idling until NotifyPrefs holds a time stamp, and finally checks the interval the app
 * stored.
 */
package com.sollerix.coco.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.NotifyPrefs;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AlarmService's GET_NOTIFY polls the notify server and keeps its interval and time stamp. */
@RunWith(RobolectricTestRunner.class)
public class NotifyPollJobTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        User dave = server.store().newUser("dave");
        dave.phone = "13800000002";
        dave.setPassword("secret1");
        // A signed-in account is in place before the poll, which runs on this user's behalf.
        assertEquals("ok", new AccountManager(app).loginByPhone(app, "13800000002", Md5Util.md5("secret1")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getNotifyStoresTheServersPollIntervalAndTime() throws Exception {
        NotifyPrefs prefs = new NotifyPrefs(app);
        Robolectric.buildService(AlarmService.class, new Intent("coco.action.GET_NOTIFY"))
                .create().startCommand(0, 1);
        // A time stamp of 0 means nothing stored yet. Each round sleeps 30 ms for work off the
        // main thread and then runs 50 ms of the main looper's posted tasks, so the wait ends
        // after at most 100 rounds.
        for (int i = 0; i < 100 && prefs.getTimestamp() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertTrue(prefs.getTimestamp() > 0);
        // 30 × 60 × 1000 = 1,800,000, an interval of 30 minutes stored in milliseconds.
        assertEquals(30 * 60 * 1000, prefs.getInterval());
    }
}
