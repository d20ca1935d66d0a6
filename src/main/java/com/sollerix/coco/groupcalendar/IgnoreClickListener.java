package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

/**
 * Only records the "ignore" choice for analytics and takes no other action.
 */
class IgnoreClickListener implements DialogInterface.OnClickListener {
    final GroupCalendarViewActivity activity;

    IgnoreClickListener(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(activity, "623_GroupCalendarViewActivity", "忽略");
    }
}
