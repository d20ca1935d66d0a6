/*
 * handles the login button. It hides the keyboard and stops if validateInput rejects the form.
 * With a network connection it clears the first-install logged-in flag and calls startLogin;
 * offline it only shows a toast.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.Toast;

import com.sollerix.coco.g.FirstInstallLoginPrefs;
import com.sollerix.coco.utils.NetworkUtil;

class LoginSubmitClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideKeyboard();
        if (activity.validateInput()) {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                new FirstInstallLoginPrefs(activity).setLoggedIn(false);
                activity.startLogin();
            } else
                Toast.makeText(activity, R.string.alert_no_network, Toast.LENGTH_SHORT).show();
        }
    }
}
