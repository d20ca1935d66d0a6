/*
 * Submit button for the forgot-password screen; when the activity reports its email field as
 * filled, it starts a ResetEmailTask to request the reset mail.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ForgotPwdSubmitListener implements View.OnClickListener {
    final ForgotPwdActivity activity;

    ForgotPwdSubmitListener(ForgotPwdActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.isEmailFilled()) {
            new ResetEmailTask(activity, activity).execute(new String[0]);
        }
        // The analytics event is logged on every tap, whether or not a request was started.
        MobclickAgent.onEvent(activity, "5'9_ForgotPwdActivity", "\u70b9\u63d0\u4ea4");
    }
}
