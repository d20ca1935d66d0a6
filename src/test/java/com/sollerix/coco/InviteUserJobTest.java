/*
 * Signs the user frank in against a local stub server, then drives InviteUser to search for gina,
 * taps add on the single result, and checks the toast, the access stored on the server, the
 * activity's flag and the update broadcast. Network answers arrive off the main thread, so
 * waitUntil alternates real sleeps with advancing the main looper until the expected state
 * appears. The server is started in setUp and stopped in tearDown for each test.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Inviting a user to a shared calendar (InviteUser): findUsers, then addUser. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class InviteUserJobTest {
    /**
     * Started in setUp and stopped in tearDown, so it lives for exactly one test.
     */
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        TestDevice.onWifi(context);
        server = StubServer.start();
        // frank has to exist with this password before loginAndInit runs, because that call signs
        // in against this server.
        server.store().newUser("frank").setPassword("secret1");
        // The password is sent as the MD5 hash of the plain text, and "ok" is the result the test
        // requires before any test body runs.
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "frank", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        // Runs even when the test fails, so the server is always stopped.
        server.stop();
    }

    /**
     * Gives up silently after 100 rounds, about 3 s of real sleep, and leaves it to the next
     * assertion to report a condition that never came true.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // The real sleep gives background threads time to progress; the simulated idleFor then
            // runs the callbacks they posted to the main looper.
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void foundUserIsAddedToTheCalendar() throws Exception {
        User frank = server.store().userByName("frank");
        User gina = server.store().newUser("gina");
        // The calendar is owned by frank, the signed-in user, and its id is read from the returned
        // object.
        long calendarId = server.store().newCalendar(frank.id, "家庭", "").optLong("id");
        // The "id" extra tells InviteUser which calendar to invite into.
        Intent intent = new Intent(context, InviteUser.class).putExtra("id", calendarId);
        InviteUser invite = Robolectric.buildActivity(InviteUser.class, intent).setup().get();

        ((EditText) invite.findViewById(R.id.group_serach_editText)).setText("gina");
        Screen.tap(invite.findViewById(R.id.group_serach_bntton));
        ListView list = (ListView) invite.findViewById(R.id.group_serach_calendar_list);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // Exactly one row: searching "gina" finds gina but not frank.
        assertEquals(1, list.getAdapter().getCount());

        Screen.tap(Screen.shown(list.getChildAt(0)).findViewById(R.id.add));
        // The toast signals that the addUser answer has been handled on the main thread.
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(context.getString(R.string.calendar_invite_add_user_successfully), ShadowToast.getTextOfLatestToast());
        // The server store now records access 1 for gina on this calendar.
        assertEquals(1, server.store().access(calendarId, gina.id));
        assertTrue(invite.shouldReturnToDetail);
        assertTrue(shadowOf(invite.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.coco.action.group.user.update".equals(i.getAction())));
    }
}
