/*
 * Dialog button handler that only logs a Umeng event, using the same event id as
 * InviteEnterCalendarListener with a different label.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class InviteThinkAgainListener implements DialogInterface.OnClickListener {
    final SkipInviteClickListener owner;

    InviteThinkAgainListener(SkipInviteClickListener owner){
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(owner.activity, "611_CalendarGroupCreateInvitey", "我再想想");
    }
}
