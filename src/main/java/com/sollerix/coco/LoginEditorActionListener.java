/*
 * lets the keyboard's Done action submit the login form by clicking the login button
 * programmatically, so both paths run the same handler
 */
package com.sollerix.coco;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId,
                                  KeyEvent event) {
        // returning true consumes Done; any other action returns false, so the editor keeps its
        // default handling
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.loginButton.performClick();
            return true;
        }
        return false;
    }
}
