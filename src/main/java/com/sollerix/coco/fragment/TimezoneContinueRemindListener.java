/*
 * Negative button of the timezone notice from AddScheduleClickListener: it only logs the choice to
 * Umeng and leaves the timezone preference untouched.
 */
package com.sollerix.coco.fragment;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class TimezoneContinueRemindListener implements DialogInterface.OnClickListener {

    final AddScheduleClickListener owner;

    TimezoneContinueRemindListener(AddScheduleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(owner.fragment.getActivity(), "623_MyListFragment", "时区位置有变更——继续提醒");
    }
}
