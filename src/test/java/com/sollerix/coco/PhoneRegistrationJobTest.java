package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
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
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SMS registration: PhoneRegActivity → VerifyActivity → ProfileActivity, then sign-in, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class PhoneRegistrationJobTest {
    private static final String PHONE = "13800138000";
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        new ScheduleDao(context).createDefaultCalendar();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper, letting background tasks answer, until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void clickInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(click((ViewGroup) dialog.getWindow().getDecorView(), text));
    }

    private static boolean click(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
                Screen.tap(v);
                return true;
            }
            if (v instanceof ViewGroup && click((ViewGroup) v, text))
                return true;
        }
        return false;
    }

    @Test
    public void phoneNumberCodeAndProfileMakeASignedInAccount() throws Exception {
        PhoneRegActivity reg = Robolectric.buildActivity(PhoneRegActivity.class).setup().get();
        reg.phoneEdit.setText(PHONE);
        Screen.tap(reg.findViewById(R.id.title_right_button));
        clickInLatestDialog(context.getString(R.string.send));
        waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent toVerify = shadowOf(reg).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), toVerify.getComponent().getClassName());

        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, toVerify).setup().get();
        assertFalse(verify.nextButton.isEnabled());
        verify.codeEdit.setText(server.store().smsCodes.get(PHONE));
        assertTrue(verify.nextButton.isEnabled());
        Screen.tap(verify.nextButton);
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent toProfile = shadowOf(verify).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), toProfile.getComponent().getClassName());

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, toProfile).setup().get();
        ((EditText) profile.findViewById(R.id.nick_edit)).setText("小明");
        ((EditText) profile.findViewById(R.id.password_edit)).setText("secret1");
        Screen.tap(profile.findViewById(R.id.login_button));
        waitFor(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        shadowOf(verify).receiveResult(toProfile, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
        assertTrue(verify.isFinishing());
        shadowOf(reg).receiveResult(toVerify, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        waitFor(reg::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        User created = server.store().userByPhone(PHONE);
        assertEquals("小明", created.nick);
        assertEquals(created.id, new AccountManager(context).getAccount().getUserId());
    }

    @Test
    public void aNumberThatIsNotElevenDigitsSendsNothing() {
        PhoneRegActivity reg = Robolectric.buildActivity(PhoneRegActivity.class).setup().get();
        reg.phoneEdit.setText("1380013");
        Screen.tap(reg.findViewById(R.id.title_right_button));
        clickInLatestDialog(context.getString(R.string.alert_dialog_ok));
        assertTrue(server.store().smsCodes.isEmpty());
        assertEquals(null, shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void aWrongCodeKeepsTheVerifyScreenWithTheServerMessage() throws Exception {
        server.store().smsCodes.put(PHONE, "123456");
        server.store().smsTimes.put(PHONE, server.store().now());
        Intent intent = new Intent().putExtra("number", PHONE);
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        verify.codeEdit.setText("000000");
        Screen.tap(verify.nextButton);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        assertEquals(null, shadowOf(verify).getNextStartedActivity());
    }
}
