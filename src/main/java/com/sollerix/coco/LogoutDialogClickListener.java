/*
 * Confirms logout from a dialog. The local data is cleared first; only when that succeeds does the
 * rest of the teardown run, and the user then goes to the login screen.
 */
package com.sollerix.coco;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.manager.AlarmScheduler;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {
    final LogoutConfirmListener owner;

    LogoutDialogClickListener(LogoutConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(owner.login, "AlertLogin", "点击退出确定");
        dialog.dismiss();
        // When clearAllData returns false the dialog is already dismissed and nothing else
        // happens, so the user stays logged in on the same screen.
        if (new AccountManager(owner.login).clearAllData(true)) {
            //logout
            AlarmScheduler.scheduleAll(owner.login);

            Intent broadcast = new Intent("coco.action.after.logout");
            owner.login.sendBroadcast(broadcast);
            owner.login.logoutAll();

            NotificationManager notificationManager = (NotificationManager) owner.login
                            .getSystemService(Context.NOTIFICATION_SERVICE);

            // Clears every entry of the "alert_login" preferences with a synchronous commit before
            // the activity switches.
            owner.login.getSharedPreferences("alert_login", Context.MODE_PRIVATE).edit().clear().commit();
            notificationManager.cancel(366);

            // Login is started before finish so the task still has a screen to show.
            owner.login.startActivity(new Intent(owner.login, Login.class));
            owner.login.finish();
            MobclickAgent.onEvent(owner.login, "5'9_AlertLogin", "确定退出");
        }
    }
}
