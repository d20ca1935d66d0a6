/*
 * Checks the nickname editor end to end. setUp gives the stub server a user with a password and a
 * nick, then logs the app in as that user. The test goes from MainTab's 更多 tab to the account
 * page, opens NickActivity for a result, appends one character and saves. The editor's result
 * intent is then handed back to the account page by hand. After that, the new nick must appear on
 * the page's row, in the server's user record and in the local account.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.utils.Md5Util;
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

/** The nickname editor that the account page opens (更多 → the account row → 昵称): saved on the server and in the account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class NickEditJobTest {
    private StubServer server;
    private Context context;
    private User user;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        TestDevice.onWifi(context);
        server = StubServer.start();
        user = server.store().newUser("carol");
        // Set before the login, so the editor opened below is expected to start from this nick.
        user.nick = "卡萝";
        user.setPassword("secret1");
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "carol", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aChangedNickIsSavedAndShownOnTheAccountPage() throws Exception {
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.tap(tab.findViewById(R.id.goto_four_layout));
        View more = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:3").getView();
        Screen.tap(more.findViewById(R.id.logo_layout).findViewById(R.id.top_layout));
        ThirdAccountActivity page = Robolectric.buildActivity(ThirdAccountActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        View nickRow = page.findViewById(R.id.nick_layout);
        Screen.tap(nickRow);
        // The account page started the editor for a result; this request's intent is reused at the
        // end to route the editor's result back to the page.
        IntentForResult toNick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(NickActivity.class.getName(), toNick.intent.getComponent().getClassName());

        NickActivity nick = Robolectric.buildActivity(NickActivity.class, toNick.intent).setup().get();
        assertEquals("卡萝", nick.nameEdit.getText().toString());
        // Save stays disabled while the text equals the current nick, and it becomes enabled after
        // the edit.
        assertFalse(nick.rightButton.isEnabled());
        Screen.type(nick.nameEdit, "尔");
        assertEquals("卡萝尔", nick.nameEdit.getText().toString());
        assertTrue(nick.rightButton.isEnabled());
        Screen.tap(nick.rightButton);
        // The editor finishes on its own after saving, so the test waits for that instead of
        // checking at once.
        Screen.waitUntil(nick::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
        // Robolectric does not pass results between activities that were built separately, so the
        // editor's result is delivered to the page here, as the system would deliver it.
        shadowOf(page).receiveResult(toNick.intent, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        assertEquals("卡萝尔", ((TextView) Screen.shown(nickRow.findViewById(R.id.content_text))).getText().toString());
        assertEquals("卡萝尔", user.nick);
        assertEquals("卡萝尔", new AccountManager(context).getAccount().getNickname());
    }
}
