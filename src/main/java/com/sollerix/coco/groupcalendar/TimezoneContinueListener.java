/*
 * Records an analytics event when the user picks "keep reminding" in the time zone dialog from
 * ManageClickListener. No setting is changed here.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class TimezoneContinueListener implements DialogInterface.OnClickListener {
    final ManageClickListener parent;

    TimezoneContinueListener(ManageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(parent.activity, "623_GroupCalendarViewActivity", "时区位置有变更——继续提醒");
    }
}
