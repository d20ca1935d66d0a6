/*
 * acts on the forgot-password choice. Index 0 opens ForgotPwdActivity, and index 1 opens
 * PhoneRegActivity and waits for its result. Each route logs its own analytics event, and any
 * other index does nothing.
 */
package com.sollerix.coco;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

class ForgotPasswordDialogListener implements DialogInterface.OnClickListener {
    final ForgotPasswordClickListener parent;

    ForgotPasswordDialogListener(ForgotPasswordClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        switch (which) {
        case 0:
            intent.setClass(parent.activity, ForgotPwdActivity.class);
            parent.activity.startActivity(intent);
            MobclickAgent.onEvent(parent.activity, "5'9_LoginActivity", "忘记密码邮箱找回");
            break;
        case 1:
            // this extra marks the launch so PhoneRegActivity can tell it from the registration
            // launch, which sends no such extra
            intent.putExtra("password", true);
            intent.setClass(parent.activity, PhoneRegActivity.class);
            // request code 21 distinguishes this return from the login screen's other launches,
            // which use 5 and 20
            parent.activity.startActivityForResult(intent, 21);
            MobclickAgent.onEvent(parent.activity, "5'9_LoginActivity", "忘记密码手机找回");
            break;
        }
    }
}
