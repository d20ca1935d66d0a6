/*
 * Marks the activity as sharing, so the skip button opens the calendar without a warning. It then
 * logs the weixin invite event and starts a "weixin" invite through createInvite.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class WeixinInviteClickListener2 implements View.OnClickListener {
    final CalendarGroupCreateInvite activity;

    WeixinInviteClickListener2(CalendarGroupCreateInvite activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isSharing = true;
        MobclickAgent.onEvent(activity, "611_CalendarGroupCreateInvite", "微信邀请");
        activity.createInvite("weixin");
    }
}
