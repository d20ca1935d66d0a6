/*
 * Click listener for the WeChat invite: it logs an analytics event and requests a share of type
 * "weixin", which ShareUrlTask2 sends as a WeChat webpage.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class WeixinInviteClickListener implements View.OnClickListener {
    final GroupMemberActivity activity;
    WeixinInviteClickListener(GroupMemberActivity activity){
        this.activity = activity;
    }

    public void onClick(View view) {
    	MobclickAgent.onEvent(activity, "600_GroupMemberActivity", "微信邀请");
        activity.sendRequest("weixin");
    }
}
