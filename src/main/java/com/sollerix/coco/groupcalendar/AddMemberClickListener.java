/*
 * Click handler for the add-member control: records a Umeng analytics event under the
 * member-screen key, then asks GroupMemberActivity to show its share popup.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AddMemberClickListener implements View.OnClickListener {

    final GroupMemberActivity activity;

    AddMemberClickListener(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "600_GroupMemberActivity", "添加群成员");
        activity.showSharePopup();
    }
}
