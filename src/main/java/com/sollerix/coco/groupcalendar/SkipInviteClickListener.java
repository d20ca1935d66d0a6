/*
 * Logs an event and handles skipping the invite step. If an invite button has already set
 * isSharing, it goes straight to the calendar through openGroupView. Otherwise it first warns that
 * a one-member shared calendar may not be kept, offering enter-calendar and think-again choices
 * whose listeners receive this object.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

class SkipInviteClickListener implements View.OnClickListener {
    final CalendarGroupCreateInvite activity;

    SkipInviteClickListener(CalendarGroupCreateInvite activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "611_CalendarGroupCreateInvitey", "跳过");
        if (activity.isSharing) {
            activity.openGroupView();
        } else {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(R.string.hint)
                    .setMessage("只有1位成员的共享日历，将可能在后续版本中不被保留。建议您现在邀请，或尽快通过共享日历资料页邀请成员。")
                    .setPositiveButtonText("进入日历", new InviteEnterCalendarListener(this))
                    .setNegativeButtonText("我再想想", new InviteThinkAgainListener(this))
                    .create().show();
        }
    }
}
