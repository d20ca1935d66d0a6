/*
 * Click handler that logs an analytics event and finishes MessageApprover without setting a
 * result.
 */
package com.sollerix.android.calendar365.messagebox;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class MessageApproverCancelListener implements View.OnClickListener {
    final MessageApprover activity;

    MessageApproverCancelListener(MessageApprover messageApprover) {
        activity = messageApprover;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "MessageApprover", "回退");
        activity.finish();
    }
}
