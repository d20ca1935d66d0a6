/*
 * Click listener for the invite-member button on the group detail screen; it opens the activity's
 * invite dialog and then records an analytics event under the activity's context.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class InviteMemberClickListener implements View.OnClickListener {
    public InviteMemberClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    private final GroupDetailActivity activity;

    @Override
    public void onClick(View view) {
        activity.showInviteDialog();
        MobclickAgent.onEvent(activity.context, "620_GroupDetailActivity_qunzu", "邀请成员+号");
    }
}
