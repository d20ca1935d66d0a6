/*
 * Checks that following a schedule from another user's calendar stores a new schedule in the
 * signed-in user's primary calendar. The new schedule keeps the title and the alarm but gets a
 * uuid of its own. setUp starts a StubServer, registers the app's DatabaseProvider under its
 * authority and logs in as amy, so ScheduleAlarmHelper talks to the stub and writes to the
 * Robolectric database.
 */
package com.sollerix.android.calendar365.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A schedule shared in another calendar, added to my calendar with its alarms (followV2). */
@RunWith(RobolectricTestRunner.class)
public class FollowScheduleTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        server.store().newUser("amy").setPassword("secret1");
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "amy", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void followedScheduleIsCopiedIntoThePrimaryCalendar() throws Exception {
        User bob = server.store().newUser("bob");
        long calendarId = server.store().newCalendar(bob.id, "球队", "").optLong("id");
        // The shared schedule exists only on the server, in bob's calendar, with one alarm value
        // of 30; amy holds no copy before followSchedule runs.
        server.store().schedules.put("shared-1", new JSONObject().put("uuid", "shared-1").put("cid", calendarId)
                .put("ownerId", bob.id).put("title", "周末比赛").put("start", 1704070800000L).put("duration", 7200)
                .put("alarms", new JSONArray().put(30)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous handler record the new schedule id, which arrives
        // as a Long in msg.obj.
        final long[] newId = { 0 };
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                newId[0] = (Long) msg.obj;
            }
        };

        new ScheduleAlarmHelper().followSchedule(activity, "shared-1", calendarId, handler);
        // The answer comes back through the handler, so each round sleeps 30 ms and then runs 50
        // ms of the main looper. There are at most 100 rounds, and the loop stops as soon as the
        // id is non-zero.
        for (int i = 0; i < 100 && newId[0] == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        ScheduleDao dao = new ScheduleDao(activity);
        Schedule copy = dao.getScheduleById(newId[0]);
        assertEquals("周末比赛", copy.getTitle());
        assertEquals(dao.getPrimaryCalendarId(), copy.getCalendarId());
        assertTrue(!"shared-1".equals(copy.getUuid()));
        // The alarm read back from the copy has the type 30 that was set on the server.
        assertEquals(30, new ScheduleAlarmHelper().getAlarmsBySchedule(activity, newId[0]).get(0).getType());
    }
}
