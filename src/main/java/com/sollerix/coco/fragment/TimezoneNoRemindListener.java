/*
 * Positive button of the timezone notice from AddScheduleClickListener: it logs the choice, then
 * writes false through the same TimezonePrefs instance whose isNotRemind result decided whether
 * the notice appears.
 */
package com.sollerix.coco.fragment;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.g.TimezonePrefs;

class TimezoneNoRemindListener implements DialogInterface.OnClickListener {

    final AddScheduleClickListener owner;
    final TimezonePrefs helper;

    TimezoneNoRemindListener(AddScheduleClickListener owner, TimezonePrefs helper) {
        this.owner = owner;
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(owner.fragment.getActivity(), "623_MyListFragment", "时区位置有变更——不再提醒");
        helper.setNotRemind(false);
    }
}
