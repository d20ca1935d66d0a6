/*
 * Cancel button for ForgotPwdActivity: hides the soft keyboard through the email field's window
 * token, then finishes the activity.
 */
package com.sollerix.coco;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ForgotPwdCancelListener implements View.OnClickListener {
    final ForgotPwdActivity activity;

    ForgotPwdCancelListener(ForgotPwdActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.emailEdit.getWindowToken(), 0);
        activity.finish();
    }
}
