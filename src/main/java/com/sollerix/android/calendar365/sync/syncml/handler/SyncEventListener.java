/*
 * Implements the c callbacks for whole-session events, turning them into SyncNotifier codes and
 * preference changes. a() clears the shared syncing flag that the item listeners set, and posts
 * code 10. f() reads that flag: when it is set and the account has Google linked, f() sends an
 * HTTP GET for the user. It then stamps the sync time, posts code 2 and calls into com.funambol.a.
 */
package com.sollerix.android.calendar365.sync.syncml.handler;

import android.content.Context;

import com.funambol.syncml.spds.SyncException;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.SyncPrefs;
import com.sollerix.coco.utils.HttpRequestUtil;

import java.util.Vector;

public class SyncEventListener implements com.funambol.b.b.c {

    private Context context;
    private SyncNotifier callback;

    public SyncEventListener(Context context, SyncNotifier callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void a() {
        SyncStateHolder.getInstance().setSyncing(false);
        if (callback != null) {
            callback.sendWhat(10);
        }
    }

    @Override
    public void a(com.funambol.b.c.a arg0) {
    }

    /**
     * Only errors whose message contains "Invalid credentials" post code 8. All other errors post
     * nothing.
     */
    @Override
    public void a(com.funambol.b.c.a arg0, SyncException arg1) {
        if (arg1.getMessage().indexOf("Invalid credentials") >= 0) {
            if (callback != null) {
                callback.sendWhat(8);
            }
        }
    }

    /**
     * Applies one boolean to the schedule, birthday and note sync preferences alike.
     */
    @Override
    public void a(Vector arg0, boolean arg1) {
        SyncPrefs syncPrefs = new SyncPrefs(context);
        syncPrefs.setScheduleSync(arg1);
        syncPrefs.setBirthSync(arg1);
        syncPrefs.setNoteSync(arg1);
    }

    @Override
    public boolean a(Vector arg0) {
        return false;
    }

    /**
     * Posts code 8, the same code as the credentials error, with no condition other than a
     * callback.
     */
    @Override
    public void b() {
        if (callback != null) {
            callback.sendWhat(8);
        }
    }

    @Override
    public void b(com.funambol.b.c.a arg0) {
    }

    @Override
    public void c() {

    }

    /**
     * Posts code 7, as e() also does.
     */
    @Override
    public void d() {
        if (callback != null) {
            callback.sendWhat(7);
        }
    }

    @Override
    public void e() {
        if (callback != null) {
            callback.sendWhat(7);
        }
    }

    /**
     * Reads the flag without clearing it, so only a() resets it. The Google request happens before
     * the sync time is stamped.
     */
    @Override
    public void f() {
        if (SyncStateHolder.getInstance().isSyncing()) {
            AccountManager accountManager = new AccountManager(context);
            AccountInfo accountInfo = accountManager.getAccount();
            if (accountInfo.isHasGoogle()) {
                requestGoogleSync(accountInfo.getUserId());
            }
        }

        SyncPrefs syncPrefs = new SyncPrefs(context);
        syncPrefs.updateSyncTime();
        if (callback != null) {
            callback.sendWhat(2);
        }

        com.funambol.a.b.a().d();
        if(com.funambol.a.a.b.a()) {
            com.funambol.a.a.b.a(context);
        }

    }

    @Override
    public boolean g() {
        return false;
    }

    /**
     * Puts the numeric user id in the query. The GET is sent only when c() on the b instance
     * returns true, and any exception is printed and dropped.
     */
    private void requestGoogleSync(long userId) {
        String url = "http://sync.example/syncGoogleAsync.do?userid=" + userId;
        try {
            com.funambol.platform.b connectionManager = new com.funambol.platform.b(context);
            if (connectionManager == null || connectionManager.c()) {
                new HttpRequestUtil();
                HttpRequestUtil.httpGet(context, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
