/*
 * Negative-button handler for the SMS prompt: it logs that the user declined to send a text
 * message and dismisses the dialog.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class NoSmsCancelListener implements DialogInterface.OnClickListener {
    final SendBlessingActivity activity;

    NoSmsCancelListener(SendBlessingActivity sendBlessingActivity) {
        activity = sendBlessingActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MobclickAgent.onEvent(activity, "SendBlessingActivity", "不发短信");
        dialogInterface.dismiss();
    }
}
