/*
 * Tests password login and phone login against a stub server started per test. Robolectric neither
 * opens the next activity nor passes results back by itself, so each test takes the started intent
 * from the shadow, builds the next activity from it with open, and hands results back with
 * receiveResult. Submitting a form ends in waitForAnswer, which waits until the activity finishes
 * (success) or a toast appears (refusal). The tests cover signing in from the More tab, a wrong
 * password by phone and by name, and an empty account field.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.view.LoginPromoteActivity;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Password and phone login (LoginActivity, MobileActivity) against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class LoginJobTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Registered before any activity is built, so that queries to this authority reach
        // DatabaseProvider.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        TestDevice.onWifi(context);
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitForAnswer(Activity activity) throws InterruptedException {
        // Stops on whichever comes first: the activity finishing, any toast, or 100 rounds of
        // about 30 ms. Because any toast ends the wait, a toast left over from an earlier step
        // would end it at once.
        for (int i = 0; i < 100 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(30);
            // The real sleep lets the request thread run; idleFor then delivers the callbacks it
            // posted to the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() carries the activity through create, start and resume. The 200 ms of simulated
        // time then runs delayed work posted during start-up before the test touches the screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /**
     * Fills both fields, taps login and waits for the answer, then returns the same activity so
     * the caller can inspect it.
     */
    private LoginActivity submit(LoginActivity activity, String account, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.account_text)).setText(account);
        ((EditText) activity.findViewById(R.id.password_text)).setText(password);
        Screen.tap(activity.findViewById(R.id.login_button));
        waitForAnswer(activity);
        return activity;
    }

    private LoginActivity submit(String account, String password) throws InterruptedException {
        // Starts a LoginActivity with an empty intent, as opposed to the intent another screen
        // passes on.
        return submit(open(LoginActivity.class, new Intent()), account, password);
    }

    @Test
    public void passwordLoginFromTheMoreTabsAccountRowSignsIn() throws Exception {
        User alice = server.store().newUser("alice");
        alice.setPassword("secret1");
        // The nick is what the account row on the More tab is expected to show after login.
        alice.nick = "爱丽丝";
        // The default calendar is created and the guide dismissed before MainTab is built.
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        MainTab tab = open(MainTab.class, new Intent());
        Screen.tap(tab.findViewById(R.id.goto_four_layout));
        // Lets the fourth tab lay out its content before the account row is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The lookup is scoped to logo_layout, so the top_layout tapped is the one inside that
        // block.
        View accountRow = tab.findViewById(R.id.logo_layout).findViewById(R.id.top_layout);
        Screen.tap(accountRow);
        // The IntentForResult is kept because the promote screen's result is handed back to the
        // tab with this intent.
        IntentForResult toPromote = shadowOf(tab).getNextStartedActivityForResult();
        LoginPromoteActivity promote = open(LoginPromoteActivity.class, toPromote.intent);

        Screen.tap(promote.findViewById(R.id.login_other));
        IntentForResult toLogin = shadowOf(promote).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        LoginActivity login = submit(open(LoginActivity.class, toLogin.intent), "alice", "secret1");

        assertTrue(login.isFinishing());
        // LoginActivity's result code and data are passed to the promote screen as its activity
        // result, and the promote screen then finishes.
        shadowOf(promote).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(promote.isFinishing());
        // The tab gets the promote screen's result with no data, and after that its account row
        // shows alice's nick.
        shadowOf(tab).receiveResult(toPromote.intent, shadowOf(promote).getResultCode(), null);
        assertEquals("爱丽丝", ((TextView) accountRow.findViewById(R.id.more_item_top_text)).getText().toString());
        assertEquals(alice.id, new AccountManager(context).getAccount().getUserId());
        // Login also stores a true "login" flag in the "logined" preferences.
        assertTrue(context.getSharedPreferences("logined", 0).getBoolean("login", false));
    }

    @Test
    public void phoneLoginRefusesAWrongPasswordThenSignsIn() throws Exception {
        User bob = server.store().newUser("bob");
        bob.setPassword("secret1");
        // Phone login finds the account by this number.
        bob.phone = "13800001234";
        LoginActivity login = open(LoginActivity.class, new Intent());
        Screen.tap(login.findViewById(R.id.button_phone));
        IntentForResult toMobile = shadowOf(login).getNextStartedActivityForResult();
        MobileActivity mobile = open(MobileActivity.class, toMobile.intent);
        ((EditText) mobile.findViewById(R.id.account_text)).setText("13800001234");

        ((EditText) mobile.findViewById(R.id.password_text)).setText("nope123");
        Screen.tap(mobile.findViewById(R.id.login_button));
        waitForAnswer(mobile);
        // A refused login leaves MobileActivity open.
        assertFalse(mobile.isFinishing());
        assertEquals(context.getString(R.string.incorrect_password), ShadowToast.getTextOfLatestToast());

        // Without this reset, the refusal toast would still be the latest one and the next
        // waitForAnswer would return at once.
        ShadowToast.reset();
        ((EditText) mobile.findViewById(R.id.password_text)).setText("secret1");
        Screen.tap(mobile.findViewById(R.id.login_button));
        waitForAnswer(mobile);
        assertTrue(mobile.isFinishing());
        // MobileActivity's result goes to LoginActivity, which then finishes with RESULT_OK.
        shadowOf(login).receiveResult(toMobile.intent, shadowOf(mobile).getResultCode(), shadowOf(mobile).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(bob.id, new AccountManager(context).getAccount().getUserId());
    }

    @Test
    public void wrongPasswordStaysOnTheFormWithTheServerMessage() throws Exception {
        server.store().newUser("bob").setPassword("secret1");

        LoginActivity activity = submit("bob", "nope123");

        assertFalse(activity.isFinishing());
        assertEquals(context.getString(R.string.incorrect_password), ShadowToast.getTextOfLatestToast());
        // The user id stays 0, as it is before any login.
        assertEquals(0L, new AccountManager(context).getAccount().getUserId());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        // No user exists in this test, so the refusal must come from the form's own empty-account
        // check and not from the server.
        LoginActivity activity = submit("", "secret1");
        assertEquals(context.getString(R.string.alert_empty_account), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
