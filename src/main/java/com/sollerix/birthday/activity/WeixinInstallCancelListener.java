/*
 * Negative-button handler for the WeChat install prompt: it logs that the user declined to install
 * and dismisses the dialog.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class WeixinInstallCancelListener implements DialogInterface.OnClickListener {
    final SendBlessingActivity activity;

    WeixinInstallCancelListener(SendBlessingActivity sendBlessingActivity) {
        activity = sendBlessingActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MobclickAgent.onEvent(activity, "SendBlessingActivity", "放弃安装微信");
        dialogInterface.dismiss();
    }
}
