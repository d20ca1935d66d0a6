/*
 * Handles the submit button on the phone profile screen. It checks the input, then network access,
 * records an analytics event for the current mode, and starts ProfileSubmitTask to send the
 * nickname and password.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.utils.NetworkUtil;

class ProfileSubmitClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileSubmitClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // validateInput returns null when the input is valid, or else the message to show; nick
        // and password are read before the check but only used once it passes.
        String errMsg = activity.validateInput();
        String nick = activity.nickEdit.getText().toString();
        String password = activity.passwordEdit.getText().toString();
        if (errMsg != null) {
            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            // Checked here so no task starts, and no progress dialog appears, when offline.
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
            } else {
                // bindMode is tested before resetMode, so if both are set the bind events are
                // logged. Inside bind mode the event is "bind_phone" for a logged-in user and
                // "try_reg_phone" otherwise.
                if (activity.bindMode) {
                    if (LoginHelper.isLoggedIn(activity)) {
                        MobclickAgent.onEvent(activity, "bind_phone", "set_profile");
                    } else {
                        MobclickAgent.onEvent(activity, "try_reg_phone", "set_profile");
                    }
                } else if (activity.resetMode) {
                    MobclickAgent.onEvent(activity, "password_phone", "set_profile");
                } else {
                    MobclickAgent.onEvent(activity, "reg_phone", "set_profile");
                }
                // The array order matters: submitProfile takes index 0 as the nickname and index 1
                // as the password. The activity is passed as both owner and context.
                new ProfileSubmitTask(activity, activity).setTitleRes(R.string.please_wait).setMessageRes(R.string.loading)
                                .setIndeterminate(true).execute(new String[]{nick, password});
            }
        }
    }

}
