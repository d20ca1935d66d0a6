/*
 * Marks the activity as sharing, so the skip button opens the calendar without a warning. It then
 * logs the qq invite event and starts a "qq" invite through createInvite.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class QqInviteClickListener2 implements View.OnClickListener {
    final CalendarGroupCreateInvite activity;

    QqInviteClickListener2(CalendarGroupCreateInvite activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isSharing = true;
        MobclickAgent.onEvent(activity, "611_CalendarGroupCreateInvitey", "qq邀请");
        activity.createInvite("qq");
    }
}
