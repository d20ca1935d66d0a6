/*
 * Negative-button handler for the logout confirm dialog: it closes the dialog and logs a cancel
 * analytics event against the parent listener's activity.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class LogoutCancelListener implements DialogInterface.OnClickListener {
    final LogoutClickListener parent;

    LogoutCancelListener(LogoutClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MobclickAgent.onEvent(parent.activity, "610_ThirdAccountActivity", "登出取消");
    }
}
