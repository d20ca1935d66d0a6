/*
 * Click handler that logs an event and opens BlessingTemplateActivity for a result.
 */
package com.sollerix.birthday.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class OpenBlessingTemplateListener implements View.OnClickListener {
    final SendBlessingActivity activity;

    OpenBlessingTemplateListener(SendBlessingActivity sendBlessingActivity){
        activity = sendBlessingActivity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "SendBlessingActivity", "打开生日祝福模板");
        Intent intent = new Intent();
        intent.setClass(activity, BlessingTemplateActivity.class);
        // Request code 1 tells the blessing screen's onActivityResult that the result comes from
        // the template picker.
        activity.startActivityForResult(intent, 1);
    }
}
