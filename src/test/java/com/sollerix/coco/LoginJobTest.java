package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password login on LoginActivity against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        TestDevice.onWifi(context);
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginActivity submit(String account, String password) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.account_text)).setText(account);
        ((EditText) activity.findViewById(R.id.password_text)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return activity;
    }

    @Test
    public void passwordLoginSignsInAndReturnsOk() throws Exception {
        User alice = server.store().newUser("alice");
        alice.setPassword("secret1");

        LoginActivity activity = submit("alice", "secret1");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(alice.id, new AccountManager(context).getAccount().getUserId());
        assertTrue(context.getSharedPreferences("logined", 0).getBoolean("login", false));
    }

    @Test
    public void wrongPasswordStaysOnTheFormWithTheServerMessage() throws Exception {
        server.store().newUser("bob").setPassword("secret1");

        LoginActivity activity = submit("bob", "nope123");

        assertFalse(activity.isFinishing());
        assertEquals(context.getString(R.string.incorrect_password), ShadowToast.getTextOfLatestToast());
        assertEquals(0L, new AccountManager(context).getAccount().getUserId());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        LoginActivity activity = submit("", "secret1");
        assertEquals(context.getString(R.string.alert_empty_account), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
