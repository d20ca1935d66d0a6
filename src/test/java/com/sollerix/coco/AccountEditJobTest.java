/*
 * Logs a stub-server user in with AccountManager in setUp, then fills either the change-password
 * form (CalendarAccountEdit) or the set-account form (CalendarAccountReset) and reads the outcome
 * back from the server's User object. Two tests reach the form as a user does, from MainTab
 * through the account page; the other two build CalendarAccountEdit directly. Server answers come
 * off the main thread, so the helpers alternate real sleeps with advancing the paused main looper,
 * and they give up after a bounded number of rounds. Which form the account row opens depends on
 * the stored account's auto-registration flag.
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
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.GuidePrefs;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account page's forms: change password (CalendarAccountEdit) and set account (CalendarAccountReset). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AccountEditJobTest {
    private StubServer server;
    private Context context;
    private User user;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        TestDevice.onWifi(context);
        server = StubServer.start();
        user = server.store().newUser("carol");
        user.setPassword("secret1");
        // The password is sent as its MD5 hash, and "ok" is the only result accepted, so every
        // test starts logged in as carol with secret1.
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "carol", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each field is a layout holding an input_text EditText, so the layout id picks the field.
     */
    private static void input(Activity a, int layout, String text) {
        ((EditText) a.findViewById(layout).findViewById(R.id.input_text)).setText(text);
    }

    /** MainTab → 更多 → the account row → the account page → its 账号 row: the form it opens, started for result. */
    private IntentForResult formFromTheAccountRow() throws InterruptedException {
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        // Lets the tab's start-up work run before its more tab is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Screen.tap(tab.findViewById(R.id.goto_four_layout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Screen.tap(tab.findViewById(R.id.logo_layout).findViewById(R.id.top_layout));
        Intent toPage = shadowOf(tab).getNextStartedActivity();
        ThirdAccountActivity page = Robolectric.buildActivity(ThirdAccountActivity.class, toPage).setup().get();
        // Waits while the latest dialog is still showing, for at most 100 rounds of a 30 ms sleep
        // plus 50 ms of looper time, so the row is tapped only after the dialog is gone.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Screen.tap(page.findViewById(R.id.account_layout));
        // The form is started for result, so its intent is taken from the for-result queue.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    private static void waitForResult(Activity a) throws InterruptedException {
        // Stops once the form finishes or any toast appears; a form that does neither waits the
        // full 100 rounds, about 3 s of sleep.
        for (int i = 0; i < 100 && !a.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void changedPasswordIsTheOneThatLogsInAfterwards() throws Exception {
        IntentForResult form = formFromTheAccountRow();
        // Without the auto-registration flag, the account row opens the change-password form.
        assertEquals(CalendarAccountEdit.class.getName(), form.intent.getComponent().getClassName());
        CalendarAccountEdit edit = Robolectric.buildActivity(CalendarAccountEdit.class, form.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        input(edit, R.id.old_pwd_layout, "secret1");
        input(edit, R.id.new_pwd_layout, "better22");
        input(edit, R.id.confirm_pwd_layout, "better22");
        Screen.tap(edit.findViewById(R.id.confirm_layout));
        waitForResult(edit);

        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(user.checkPassword("better22"));
        // The old password no longer passes the check, so the server replaced it.
        assertFalse(user.checkPassword("secret1"));
    }

    @Test
    public void wrongOldPasswordChangesNothing() throws Exception {
        // Built directly rather than from the account row; it is still logged in from setUp.
        CalendarAccountEdit edit = Robolectric.buildActivity(CalendarAccountEdit.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        input(edit, R.id.old_pwd_layout, "guess12");
        input(edit, R.id.new_pwd_layout, "better22");
        input(edit, R.id.confirm_pwd_layout, "better22");
        Screen.tap(edit.findViewById(R.id.confirm_layout));
        waitForResult(edit);

        assertFalse(edit.isFinishing());
        assertTrue(user.checkPassword("secret1"));
    }

    @Test
    public void mismatchedConfirmationIsRefusedWithADialogBeforeAnyRequest() {
        CalendarAccountEdit edit = Robolectric.buildActivity(CalendarAccountEdit.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        input(edit, R.id.old_pwd_layout, "secret1");
        input(edit, R.id.new_pwd_layout, "better22");
        input(edit, R.id.confirm_pwd_layout, "better33");
        Screen.tap(edit.findViewById(R.id.confirm_layout));

        // No wait is needed, because the refusal dialog is already showing when the tap returns,
        // before any request reaches the server.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(user.checkPassword("secret1"));
    }

    @Test
    public void setAccountGivesASignInAccountANameAndPassword() throws Exception {
        AccountInfo account = new AccountManager(context).getAccount();
        // Marking the account as auto-registered and saving it makes the account row open
        // CalendarAccountReset instead.
        account.setAutoReg(true);
        account.save(context);
        IntentForResult form = formFromTheAccountRow();
        assertEquals(CalendarAccountReset.class.getName(), form.intent.getComponent().getClassName());
        CalendarAccountReset reset = Robolectric.buildActivity(CalendarAccountReset.class, form.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        input(reset, R.id.account_layout, "carol2");
        input(reset, R.id.password_layout, "newpass1");
        Screen.tap(reset.findViewById(R.id.confirm_layout));
        waitForResult(reset);

        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        assertEquals("carol2", user.username);
        assertTrue(user.checkPassword("newpass1"));
        // The new name is also kept locally, in the account that AccountManager reads back.
        assertEquals("carol2", new AccountManager(context).getAccount().getAccountName());
    }
}
