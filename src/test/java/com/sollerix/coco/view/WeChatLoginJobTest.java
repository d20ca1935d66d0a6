/*
 * Follows WeChat sign-in as a round trip of intents. Tapping the button on the login prompt starts
 * WXEntryActivity, and, with the auth code from the "wechat.auth.code" property, that screen
 * starts LoginPromoteActivity again. The test delivers this intent to the existing prompt through
 * newIntent. The prompt then exchanges the code with the stub server, and the test pumps the
 * looper until it finishes before checking the result, the stored account and the "wx" login mode.
 */
package com.sollerix.coco.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.wxapi.WXEntryActivity;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The login prompt's WeChat sign-in: WeChat hands a code back, the server turns it into an account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class WeChatLoginJobTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        System.setProperty("wechat.installed", "true");
        System.setProperty("wechat.auth.code", "wx-code-7");
    }

    @After
    public void tearDown() {
        System.clearProperty("wechat.installed");
        System.clearProperty("wechat.auth.code");
        server.stop();
    }

    @Test
    public void weChatCodeSignsTheUserIn() throws Exception {
        // Kept as a controller rather than the bare activity so newIntent can later deliver the
        // returning intent to this same instance.
        ActivityController<LoginPromoteActivity> promote =
                Robolectric.buildActivity(LoginPromoteActivity.class).setup();
        Screen.tap(promote.get().findViewById(R.id.login_weixin));

        // The prompt's start of the entry screen is read from the application's queue of started
        // activities.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        // Runs what the entry screen posted, so its intent back to the prompt is queued before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginPromoteActivity.class.getName(), back.getComponent().getClassName());

        // newIntent routes the intent to the existing prompt's onNewIntent instead of building a
        // second prompt.
        promote.newIntent(back);
        // Up to 100 rounds of 30 ms real sleep and 50 ms of looper time, about 5 s before giving
        // up.
        for (int i = 0; i < 100 && !promote.get().isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertTrue(promote.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(promote.get()).getResultCode());
        assertTrue(new AccountManager(app).getAccount().getUserId() > 0);
        assertEquals("wx", LoginHelper.getLoginMode(app));
    }
}
