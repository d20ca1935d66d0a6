/*
 * Handles a tap on the account-info entry of ThirdAccountActivity. It logs an analytics event,
 * then opens CalendarAccountEdit for result with request code 9. When the activity's
 * pendingRefresh flag is set, it opens CalendarAccountReset instead, with the same request code.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AccountInfoClickListener implements View.OnClickListener {
    final ThirdAccountActivity activity;

    AccountInfoClickListener(ThirdAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "600_ThirdAccountActivity", "修改账号信息");
        Intent intent = new Intent();
        if (!activity.pendingRefresh) {
            intent.setClass(activity, CalendarAccountEdit.class);
            activity.startActivityForResult(intent, 9);
        } else {
            intent.setClass(activity, CalendarAccountReset.class);
            activity.startActivityForResult(intent, 9);
        }
    }
}
