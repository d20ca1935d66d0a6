/*
 * Click handler that records an analytics event under 621_GroupMsgResponse, then finishes the
 * GroupMsgResponse it was built with.
 */
package com.sollerix.android.calendar365.messagebox;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class GroupMsgExitListener implements View.OnClickListener {
    final GroupMsgResponse activity;

    GroupMsgExitListener(GroupMsgResponse groupMsgResponse) {
        activity = groupMsgResponse;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "621_GroupMsgResponse", "退出");
        activity.finish();
    }
}
