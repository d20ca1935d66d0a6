/*
 * Covers the re-login prompt shown after the server refuses a stored key. setUp signs dave in
 * against a fresh StubServer. relogin raises the alert through HttpRequestUtil.showLoginAlert,
 * builds the AlertLogin screen it starts and submits a password. The tests then read the screen's
 * finishing state, the latest toast, notification 366 and the alert_login preference to tell
 * success from failure.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Re-login (AlertLogin) after the server refused the stored key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ReloginJobTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        TestDevice.onWifi(context);
        server = StubServer.start();
        server.store().newUser("dave").setPassword("secret1");
        // The login sends the MD5 of the password, not its plain text, and must answer ok before
        // any test runs.
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "dave", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AlertLogin relogin(String password) throws InterruptedException {
        HttpRequestUtil.showLoginAlert(context);
        // The alert is started from the application context, so its intent is read from the
        // application's shadow and not from an activity's.
        Intent alert = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(AlertLogin.class.getName(), alert.getComponent().getClassName());
        AlertLogin login = Robolectric.buildActivity(AlertLogin.class, alert).setup().get();
        ((EditText) login.findViewById(R.id.changedpsw)).setText(password);
        Screen.tap(login.findViewById(R.id.re_login));
        // Polls at most 100 times, stopping as soon as the screen finishes or a toast appears.
        // Each pass sleeps 30 ms of real time, for work done off the main thread, then runs 50 ms
        // of main-looper time for callbacks posted to it. That is about 3 s of real time at most.
        for (int i = 0; i < 100 && !login.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Returns even if neither happened, so a timeout shows up as a failed assertion in the
        // caller.
        return login;
    }

    @Test
    public void rightPasswordSignsInAgainAndClearsTheAlert() throws Exception {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AlertLogin login = relogin("secret1");
        assertTrue(login.isFinishing());
        // The notification is gone. Because the preference is read with true as its default, false
        // means the flag was written.
        assertNull(shadowOf(nm).getNotification(366));
        assertFalse(context.getSharedPreferences("alert_login", 0).getBoolean("login", true));
    }

    @Test
    public void wrongPasswordKeepsTheAlertOpen() throws Exception {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AlertLogin login = relogin("nope123");
        // A refused password keeps the screen open, shows login_failed as a toast and leaves
        // notification 366 posted.
        assertFalse(login.isFinishing());
        assertEquals(context.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(nm).getNotification(366));
    }
}
