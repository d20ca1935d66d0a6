/*
 * Click handler for the send button: it logs an event and hands the work to the activity's
 * sendBlessing.
 */
package com.sollerix.birthday.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SendBlessingClickListener implements View.OnClickListener {
    final SendBlessingActivity activity;

    SendBlessingClickListener(SendBlessingActivity sendBlessingActivity) {
        activity = sendBlessingActivity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "SendBlessingActivity", "发送生日祝福");
        activity.sendBlessing();
    }
}
