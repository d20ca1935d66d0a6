/*
 * Back-button handler for the blessing screen: it logs an event and finishes the activity.
 */
package com.sollerix.birthday.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SendBlessingBackListener implements View.OnClickListener {
    final SendBlessingActivity activity;

    SendBlessingBackListener(SendBlessingActivity sendBlessingActivity){
        activity = sendBlessingActivity;
    }
    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "SendBlessingActivity", "回退");
        activity.finish();
    }
}
