/*
 * Drives SMS registration end to end through real activities under Robolectric, against a
 * StubServer started fresh for each test and stopped after it. Each tap that starts a screen for a
 * result is taken from the starting screen's shadow. open checks it and builds the screen. On the
 * way back, back hands each finished screen's result code and data to its starter, innermost
 * first. The server's store is read twice: once to learn the sent SMS code, and again to check the
 * created user. AccountManager and the more tab's account row show what the app kept.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.view.LoginPromoteActivity;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * SMS registration from the more tab (更多 → the account row → 其他方式登录 → 注册): PhoneRegActivity → VerifyActivity →
 * ProfileActivity, then sign-in, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class PhoneRegistrationJobTest {
    /**
     * The number has eleven digits. The test types the first seven, then the other four, so one
     * constant drives both the refused number and the accepted one.
     */
    private static final String PHONE = "13800138000";
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Robolectric does not register content providers by itself, so the app's database
        // provider is registered under its authority before any DAO call below or by the screens.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        // A new server for each test, stopped in tearDown, so no SMS codes or users carry over
        // from one test to the next.
        server = StubServer.start();
        new ScheduleDao(context).createDefaultCalendar();
        // Dismissing the add-schedule guide before MainTab is built keeps it from showing over the
        // tab while the test taps.
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        TestDevice.onWifi(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen that the tap starts for a result, checking that it is the expected one. */
    private static <T extends Activity> T open(IntentForResult started, Class<T> type) {
        // Fails with a clear class mismatch if the tap started some other screen; getComponent is
        // null for an implicit intent, so that case throws here instead.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // setup runs the visible lifecycle with the starter's intent, so any extras it put in
        // reach the new screen.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void back(Activity from, Activity to, IntentForResult started) {
        // Only a screen that has called finish has a settled result to pass on.
        assertTrue(from.isFinishing());
        // receiveResult finds the request code from the original intent and calls the starter's
        // onActivityResult, which is what lets each screen in the chain react in turn.
        shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void phoneNumberCodeAndProfileMakeASignedInAccount() throws Exception {
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.tap(tab.findViewById(R.id.goto_four_layout));
        View accountRow = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:3").getView()
                .findViewById(R.id.logo_layout).findViewById(R.id.top_layout);
        Screen.tap(accountRow);
        // getNextStartedActivityForResult removes the intent from the shadow's queue, so later
        // calls see only screens started after this one.
        IntentForResult toPromote = shadowOf(tab).getNextStartedActivityForResult();
        LoginPromoteActivity promote = open(toPromote, LoginPromoteActivity.class);
        Screen.tap(promote.findViewById(R.id.login_other));
        IntentForResult toLogin = shadowOf(promote).getNextStartedActivityForResult();
        LoginActivity login = open(toLogin, LoginActivity.class);
        Screen.tap(login.findViewById(R.id.title_right_button));
        IntentForResult toReg = shadowOf(login).getNextStartedActivityForResult();
        PhoneRegActivity reg = open(toReg, PhoneRegActivity.class);

        // seven digits are refused before any code is sent; four more make the number
        Screen.type(reg.phoneEdit, PHONE.substring(0, 7));
        Screen.tap(reg.findViewById(R.id.title_right_button));
        // Dismisses the refusal dialog with its OK button; the empty code map shows that no
        // request reached the server for the short number.
        Screen.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(R.string.alert_dialog_ok));
        assertTrue(server.store().smsCodes.isEmpty());
        Screen.type(reg.phoneEdit, PHONE.substring(7));
        Screen.tap(reg.findViewById(R.id.title_right_button));
        // Confirms sending in the dialog. The verify screen is started only later, so the test
        // waits until an intent is queued.
        Screen.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(R.string.send));
        // peek leaves the intent in the queue for the get on the next line.
        Screen.waitUntil(() -> shadowOf(reg).peekNextStartedActivityForResult() != null);
        IntentForResult toVerify = shadowOf(reg).getNextStartedActivityForResult();
        VerifyActivity verify = open(toVerify, VerifyActivity.class);

        // a wrong code keeps the screen with the server's message; the keyboard erases it, and the sent code goes on
        assertFalse(verify.nextButton.isEnabled());
        Screen.type(verify.codeEdit, "000000");
        Screen.tap(verify.nextButton);
        Screen.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // With no next screen and no finish, a wrong code leaves the user on the verify screen.
        assertEquals(null, shadowOf(verify).peekNextStartedActivityForResult());
        assertFalse(verify.isFinishing());
        // Deletes the six characters before the cursor through an input connection, as the
        // keyboard's delete key would, so the real code is typed into an empty field.
        verify.codeEdit.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(6, 0);
        // Reads the code the server stored for this number, so the test never has to know it in
        // advance.
        Screen.type(verify.codeEdit, server.store().smsCodes.get(PHONE));
        Screen.tap(verify.nextButton);
        Screen.waitUntil(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
        IntentForResult toProfile = shadowOf(verify).getNextStartedActivityForResult();
        ProfileActivity profile = open(toProfile, ProfileActivity.class);

        Screen.type((EditText) profile.findViewById(R.id.nick_edit), "小明");
        Screen.type((EditText) profile.findViewById(R.id.password_edit), "secret1");
        Screen.tap(profile.findViewById(R.id.login_button));
        Screen.waitUntil(profile::isFinishing);
        // RESULT_OK is what the chain below carries back to the tab.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        back(profile, verify, toProfile);
        back(verify, reg, toVerify);
        // reg finishes only after it handles the verify result, so the test waits before passing
        // its result on.
        Screen.waitUntil(reg::isFinishing);
        back(reg, login, toReg);
        back(login, promote, toLogin);
        back(promote, tab, toPromote);

        User created = server.store().userByPhone(PHONE);
        assertEquals("小明", created.nick);
        // The server's id for the new user must equal the one the app saved as its signed-in
        // account.
        assertEquals(created.id, new AccountManager(context).getAccount().getUserId());
        // This is the account row found before the walk, so the same view must now show the new
        // nickname.
        assertEquals("小明", ((TextView) Screen.shown(accountRow.findViewById(R.id.more_item_top_text))).getText().toString());
    }
}
