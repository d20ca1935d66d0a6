/*
 * opens MobileActivity for a result under request code 20, which keeps its return distinct from
 * the registration (5) and phone-recovery (21) launches
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

class LoginMobileClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginMobileClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, MobileActivity.class);
        activity.startActivityForResult(intent, 20);
    }
}
