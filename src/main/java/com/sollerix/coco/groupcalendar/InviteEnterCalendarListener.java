/*
 * Dialog button handler that opens the group view through the owning SkipInviteClickListener's
 * activity, then logs a Umeng analytics event.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class InviteEnterCalendarListener implements DialogInterface.OnClickListener {
    final SkipInviteClickListener owner;

    InviteEnterCalendarListener(SkipInviteClickListener owner){
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.openGroupView();
        MobclickAgent.onEvent(owner.activity, "611_CalendarGroupCreateInvitey", "进入日历");
    }
}
