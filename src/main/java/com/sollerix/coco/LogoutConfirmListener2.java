/*
 * Confirm-button handler for logout. After logging and dismissing, it clears account data through
 * accountStore. Only if that returns true does it reschedule alarms, broadcast the after-logout
 * action, clear cached data and finish with a result.
 */
package com.sollerix.coco;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.manager.AlarmScheduler;

class LogoutConfirmListener2 implements DialogInterface.OnClickListener {
    final LogoutClickListener parent;

    LogoutConfirmListener2(LogoutClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(parent.activity, "610_ThirdAccountActivity", "登出确定");
        dialog.dismiss();
        // A false return leaves the activity open, and none of the steps below run.
        if (parent.activity.accountStore.clearAllData(true)) {
            AlarmScheduler.scheduleAll(parent.activity);
            parent.activity.sendBroadcast(new Intent("coco.action.after.logout"));
            parent.activity.clearCachedData();
            parent.activity.finishWithResult();
        }
    }
}
