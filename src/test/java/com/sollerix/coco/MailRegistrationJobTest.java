/*
 * Checks e-mail registration against a stub server. setUp registers the app's database provider,
 * starts the server, creates the default calendar and makes the connectivity service report a
 * connected wifi network. register goes from the phone registration screen through its e-mail link
 * into RegActivity, fills the three fields, taps register and then waits for the screen to finish
 * or for a toast. One test expects the new user on the server and signed in locally. The other
 * creates the name on the server first and expects the duplicate-account message while the screen
 * stays open.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Registration by user name, password and e-mail (RegActivity), signed in afterwards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class MailRegistrationJobTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        new ScheduleDao(context).createDefaultCalendar();
        // a wifi connection as a device reports it, with its type name (the task logs it)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // None of newInstance's arguments carries a type name, so the private field is written
        // directly through reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // Makes the connectivity service return this info as the active network for the rest of
        // the test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RegActivity register(String name, String password, String email) throws InterruptedException {
        // reached from phone registration by its e-mail link
        PhoneRegActivity phone = Robolectric.buildActivity(PhoneRegActivity.class).setup().get();
        TextView link = (TextView) phone.findViewById(R.id.when_link);
        assertEquals("邮箱注册", link.getText().toString());
        Screen.tap(link);
        RegActivity reg = Robolectric.buildActivity(RegActivity.class, shadowOf(phone).getNextStartedActivity()).setup().get();
        reg.accountText.setText(name);
        reg.passwordText.setText(password);
        reg.emailText.setText(email);
        Screen.tap(reg.findViewById(R.id.reg_button));
        // Runs at most 150 rounds. Each round sleeps 20 ms of real time, which gives the request
        // to the stub server time to run, then advances the main looper by 50 ms. The loop stops
        // as soon as the screen finishes (success) or any toast appears (refusal), so it sleeps
        // for about 3 s at most.
        for (int i = 0; i < 150 && !reg.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return reg;
    }

    @Test
    public void aNewAccountIsCreatedAndSignedIn() throws Exception {
        RegActivity reg = register("lisi", "secret1", "lisi@example.com");

        assertTrue(reg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        User created = server.store().userByName("lisi");
        assertEquals("lisi@example.com", created.email);
        // The signed-in account's user id equals the id the server gave the new user, so
        // registration also logged the app in.
        assertEquals(created.id, new AccountManager(context).getAccount().getUserId());
        assertEquals("365", LoginHelper.getLoginMode(context));
        assertFalse(LoginHelper.isTrial(context));
    }

    @Test
    public void aTakenNameIsRefusedWithTheServersReason() throws Exception {
        // Taking the name on the server first makes the registration below collide with it.
        server.store().newUser("lisi");
        RegActivity reg = register("lisi", "secret1", "other@example.com");

        // An unfinished screen is how a refusal shows here, along with the toast text.
        assertFalse(reg.isFinishing());
        assertEquals(context.getString(R.string.alert_dup_account), ShadowToast.getTextOfLatestToast());
    }
}
