/*
 * Dialog button handler for the manager application choice: it records an analytics event and then
 * asks the activity to reload the group through refreshGroup.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class ApplyManagerClickListener implements DialogInterface.OnClickListener {
    final GroupCalendarViewActivity activity;

    ApplyManagerClickListener(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The event is logged before the reload, so it is recorded even if refreshGroup throws.
        MobclickAgent.onEvent(activity, "623_GroupCalendarViewActivity", "申请管理员");
        activity.refreshGroup();
    }
}
