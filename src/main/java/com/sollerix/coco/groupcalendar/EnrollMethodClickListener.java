/*
 * Handles a tap on the enrollment-method row. A group that already uses code enrollment gets the
 * password options; any other state, including a detail that is not yet loaded, gets the dialog
 * for setting a password.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class EnrollMethodClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;

    EnrollMethodClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Only access type 3 logs an event here. By getEnroll: "approval", a missing value or
     * anything else opens the password dialog, while "code" opens the password options.
     */
    @Override
    public void onClick(View v) {
        if (activity.groupDetail != null) {
            if (activity.groupDetail.getAccessType() == 3) {
                MobclickAgent.onEvent(activity.context
                        , "600_GroupDetailActivity_qunzu",
                        "设置群组验证方式");
            }
        }
        // The null checks come first, so a detail that is not loaded or has no enroll value falls
        // through to the final branch instead of throwing.
        if (activity.groupDetail != null
                && activity.groupDetail.getEnroll() != null
                && activity.groupDetail.getEnroll().equals("approval")) {
            activity.showPasswordDialog(
                    "日历密码设置",
                    "设置后，他人可通过输入密码直接加入共享日历");
        } else if (activity.groupDetail != null
                && activity.groupDetail.getEnroll() != null
                && activity.groupDetail.getEnroll().equals("code")) {
            activity.showPasswordOptions();
        } else {
            // Uses the same title and message as the "approval" branch, so "none" or any unknown
            // method is handled as having no password yet.
            activity.showPasswordDialog(
                    "日历密码设置",
                    "设置后，他人可通过输入密码直接加入共享日历");
        }
    }
}
