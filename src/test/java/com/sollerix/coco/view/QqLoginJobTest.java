/*
 * Checks QQ sign-in from the login prompt against the stub server. setUp supplies the client's
 * presence, an openid and an access token as system properties, and tearDown clears them. The test
 * taps the QQ button and pumps the main looper until the prompt finishes. It then requires a
 * RESULT_OK result, a stored account with a positive user id, and the login mode "qz".
 */
package com.sollerix.coco.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The login prompt's QQ sign-in: QQ hands back an openid and token, the server turns them into an account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class QqLoginJobTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        // System properties are JVM-wide, so tearDown clears each of the three properties to keep
        // them out of other tests.
        System.setProperty("qq.installed", "true");
        System.setProperty("qq.openid", "qq-open-9");
        System.setProperty("qq.access_token", "qq-token-9");
    }

    @After
    public void tearDown() {
        System.clearProperty("qq.installed");
        System.clearProperty("qq.openid");
        System.clearProperty("qq.access_token");
        server.stop();
    }

    @Test
    public void qqTokenSignsTheUserIn() throws Exception {
        Activity promote = Robolectric.buildActivity(LoginPromoteActivity.class).setup().get();
        Screen.tap(promote.findViewById(R.id.login_qq));
        // Up to 200 rounds, each of 30 ms real sleep and 50 ms of looper time (about 10 s in all).
        // The real sleep lets work off the main thread, such as the server exchange, complete.
        for (int i = 0; i < 200 && !promote.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // Asserted again because the loop also ends when it runs out of rounds.
        assertTrue(promote.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(promote).getResultCode());
        // A positive user id means the server's answer became a stored account.
        assertTrue(new AccountManager(app).getAccount().getUserId() > 0);
        assertEquals("qz", LoginHelper.getLoginMode(app));
    }
}
