/*
 * Checks the account store's login and logout against a StubServer started fresh for each test, on
 * which setUp creates the user carol with a phone number and a password. Each test builds an
 * AccountManager on the Robolectric application, passes passwords already hashed by Md5Util.md5,
 * and reads the stored account back through getAccount and AccountInfo. setUp drains queued tasks,
 * resets the static syncing flag and registers the DatabaseProvider before any manager exists.
 * tearDown stops the server so that the next test's start gets its own.
 */
package com.sollerix.coco.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.android.calendar365.sync.syncml.handler.SyncNotifier;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The account store and login calls against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private StubServer server;
    private Context context;
    private User carol;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Drains tasks an earlier test left queued before this test sets up its own provider and
        // server.
        TestDevice.finishQueuedTasks();
        // as at a process start: an earlier test's sync cut off by its end never cleared the static syncing flag
        ReflectionHelpers.setStaticField(SyncNotifier.class, "syncing", false);
        // Registers the database provider under the app's authority so that the account code's
        // content resolver calls reach it.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        // carol's id is what a phone login must store, and her phone and password are the ones
        // loginByPhone is given below.
        carol = server.store().newUser("carol");
        carol.phone = "13800000001";
        carol.setPassword("secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void phoneLoginStoresTheAccountAndItsPasswordUntilLogout() throws Exception {
        AccountManager manager = new AccountManager(context);
        // The login calls take the MD5 of the password rather than the plain text, and this same
        // hash is what the account later saves.
        String password = Md5Util.md5("secret1");

        assertEquals("ok", manager.loginByPhone(context, "13800000001", password));

        AccountInfo account = manager.getAccount();
        assertEquals(carol.id, account.getUserId());
        assertEquals("13800000001", account.getPhone());
        // The login mode that a phone login records.
        assertEquals("365", LoginHelper.getLoginMode(context));
        // The stored password lets the token refresh sign in again by user id.
        assertEquals(password, AccountInfo.getSavedPassword(context));
        assertEquals("ok", manager.retrySignup(context, String.valueOf(carol.id),
                AccountInfo.getSavedPassword(context)));

        // signing out is refused while a sync runs: once one that an earlier test left going has ended
        Screen.waitUntil(() -> !SyncNotifier.getInstance().isSyncing() && !com.funambol.a.a.b.a());
        // clearAllData(true) reports success. Afterwards a new manager reads back user id 0, the
        // logged-out value, and the saved password is gone.
        assertTrue(manager.clearAllData(true));
        assertEquals(0L, new AccountManager(context).getAccount().getUserId());
        assertNull(AccountInfo.getSavedPassword(context));
    }

    @Test
    public void refusedLoginsAnswerWithTheReason() {
        AccountManager manager = new AccountManager(context);
        // A wrong password for a known phone and an unknown user name each return their localized
        // reason string instead of "ok".
        assertEquals(context.getString(R.string.incorrect_password),
                manager.loginByPhone(context, "13800000001", Md5Util.md5("wrong")));
        assertEquals(context.getString(R.string.user_does_not_exist),
                manager.loginAndInit(context, "nobody", Md5Util.md5("x"), false));
        // Neither refused call stores an account, so the user id stays 0.
        assertEquals(0L, manager.getAccount().getUserId());
    }
}
