/*
 * Click listener for the QQ invite: it logs an analytics event and requests a share of type "qq",
 * a value ShareUrlTask2 matches without regard to case.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class QqInviteClickListener implements View.OnClickListener {
    final GroupMemberActivity activity;
    QqInviteClickListener(GroupMemberActivity activity){
        this.activity = activity;
    }

    public void onClick(View view) {
    	MobclickAgent.onEvent(activity, "600_GroupMemberActivity", "qq邀请");
        activity.sendRequest("qq");
    }
}
