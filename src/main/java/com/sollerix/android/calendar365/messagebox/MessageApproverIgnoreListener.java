/*
 * Ignore button for MessageApprover. It logs analytics, with an extra event for type 501, then
 * finishes with RESULT_OK and returns messageId and acceptType 0 as extras.
 */
package com.sollerix.android.calendar365.messagebox;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class MessageApproverIgnoreListener implements View.OnClickListener {
    final MessageApprover activity;

    MessageApproverIgnoreListener(MessageApprover messageApprover) {
        activity = messageApprover;
    }

    @Override
    public void onClick(View v) {
        if (activity.type == 501) {
            MobclickAgent.onEvent(activity, "623_MessageApprover",
                    "申请成为管理员-忽略");
        }

        MobclickAgent.onEvent(activity, "MessageApprover", "忽略申请");
        Intent intent = new Intent();
        intent.putExtra("messageId", activity.messageId);
        intent.putExtra("acceptType", 0);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
