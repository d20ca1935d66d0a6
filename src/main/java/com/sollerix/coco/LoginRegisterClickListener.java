/*
 * starts PhoneRegActivity for a result under request code 5 and without the password extra, which
 * is how it differs from the phone-recovery launch
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginRegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, PhoneRegActivity.class);
        activity.startActivityForResult(intent, 5);
    }
}
