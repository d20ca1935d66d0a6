/*
 * Positive-button handler for the WeChat install prompt: it logs an event, opens the WeChat web
 * page with a VIEW intent and dismisses the dialog.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.umeng.analytics.MobclickAgent;

class WeixinInstallConfirmListener implements DialogInterface.OnClickListener {
    final SendBlessingActivity activity;

    WeixinInstallConfirmListener(SendBlessingActivity sendBlessingActivity) {
        activity = sendBlessingActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MobclickAgent.onEvent(activity, "SendBlessingActivity", "提示安装微信");
        // A generic VIEW intent lets the device choose which app opens the web page.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://weixin.qq.com/"));
        activity.startActivity(intent);
        dialogInterface.dismiss();
    }
}
