package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.account.AccountManager;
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
import org.robolectric.RuntimeEnvironment;

/** The nickname editor that the profile page opens: saved on the server and in the account. */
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
        server = StubServer.start();
        user = server.store().newUser("carol");
        user.nick = "卡萝";
        user.setPassword("secret1");
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "carol", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aChangedNickIsSavedAndReported() throws Exception {
        // the type comes from an intent, so it is not the literal "nick" object
        Intent intent = new Intent().putExtra("type", new String(new char[] {'n', 'i', 'c', 'k'}));
        NickActivity nick = Robolectric.buildActivity(NickActivity.class, intent).setup().get();
        assertEquals("卡萝", nick.nameEdit.getText().toString());
        assertFalse(nick.rightButton.isEnabled());
        nick.nameEdit.setText("卡萝尔");
        assertTrue(nick.rightButton.isEnabled());

        Screen.tap(nick.rightButton);
        for (int i = 0; i < 150 && !nick.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
        assertEquals("卡萝尔", shadowOf(nick).getResultIntent().getStringExtra("nick"));
        assertEquals("卡萝尔", user.nick);
        assertEquals("卡萝尔", new AccountManager(context).getAccount().getNickname());
    }
}
