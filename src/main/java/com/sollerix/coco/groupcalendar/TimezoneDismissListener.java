/*
 * Handles the "don't remind again" button of the time zone dialog from ManageClickListener. It
 * records an analytics event and writes false through setNotRemind on the same TimezonePrefs
 * instance that ManageClickListener checked to decide whether to show the dialog.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.g.TimezonePrefs;

class TimezoneDismissListener implements DialogInterface.OnClickListener {
    final ManageClickListener parent;
    final TimezonePrefs settings;

    TimezoneDismissListener(ManageClickListener parent, TimezonePrefs settings) {
        this.parent = parent;
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(parent.activity, "623_GroupCalendarViewActivity", "时区位置有变更——不再提醒");
        settings.setNotRemind(false);
    }
}
