/*
 * handles the submit button of the AlertLogin prompt. An empty password only shows a toast.
 * Otherwise the stored account's user id and the MD5 of the typed password are passed to
 * LoginTask3, which runs asynchronously, and an analytics event is logged.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.Md5Util;

class AlertLoginSubmitClickListener implements View.OnClickListener {
    final AlertLogin activity;

    AlertLoginSubmitClickListener(AlertLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String password = activity.passwordInput.getText().toString();
        if (password.length() == 0) {
            Toast.makeText(activity, R.string.password_missing, Toast.LENGTH_LONG).show();
        } else {
            // appending an empty string turns the numeric user id into text for the task arguments
            String userid = new AccountManager(activity).getAccount().getUserId() + "";
            new LoginTask3(activity).execute(userid, Md5Util.md5(password));
            MobclickAgent.onEvent(activity, "5'9_AlertLogin", "登录");
        }
    }
}
