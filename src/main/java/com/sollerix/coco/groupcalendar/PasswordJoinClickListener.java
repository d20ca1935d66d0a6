/*
 * Click handler for the password option in CalendarGroupCreate. It marks password verification as
 * chosen in the three check icons, shows the password layout, sets enrollChoice to 3, and then
 * decides again whether the submit button may be enabled.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;

class PasswordJoinClickListener implements View.OnClickListener {
    final CalendarGroupCreate activity;

    PasswordJoinClickListener(CalendarGroupCreate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "600_CalendarGroupCreate", "用密码加入");
        activity.pswVerifyCheck.setImageResource(R.drawable.check_yes);
        activity.adminVerifyCheck.setImageResource(R.drawable.check_no);
        activity.noVerifyCheck.setImageResource(R.drawable.check_no);
        activity.setPswLayout.setVisibility(View.VISIBLE);
        // enrollChoice 3 is the value this password option sets.
        activity.enrollChoice = 3;
        // Submit is enabled only when hasUnsavedInput is true and the password is 6 to 16
        // characters long, inclusive. Example: a 5-character password disables it and a
        // 6-character one enables it.
        if (activity.hasUnsavedInput()) {
            if (activity.pswEdit.getText().toString().length() >= 6 &&
                    activity.pswEdit.getText().toString().length() <= 16) {
                activity.submitButton.setEnabled(true);
            } else {
                activity.submitButton.setEnabled(false);
            }
        } else {
            activity.submitButton.setEnabled(false);
        }
    }
}
