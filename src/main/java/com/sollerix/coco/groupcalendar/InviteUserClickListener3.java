/*
 * Opens the InviteUser screen with activity.groupId as "id" and logs an analytics event.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.InviteUser;

class InviteUserClickListener3 implements View.OnClickListener {
    final CalendarGroupCreateInvite activity;

    InviteUserClickListener3(CalendarGroupCreateInvite activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isSharing is raised before the screen opens, so SkipInviteClickListener later goes
        // straight to the calendar without its single-member warning.
        activity.isSharing = true;
        Intent userInvite = new Intent(activity, InviteUser.class);
        userInvite.putExtra("id", activity.groupId);
        activity.startActivity(userInvite);
        MobclickAgent.onEvent(activity, "611_CalendarGroupCreateInvitey", "365账号邀请");
    }
}
