/*
 * closes the login screen with RESULT_CANCELED, so the activity that started it for a result
 * learns that no login happened
 */
package com.sollerix.coco;

import android.app.Activity;
import android.view.View;

class LoginCancelClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginCancelClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
