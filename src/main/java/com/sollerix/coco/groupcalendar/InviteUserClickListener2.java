/*
 * Click listener that logs an analytics event, opens InviteUser for the current group and then
 * dismisses the invite dialog.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.InviteUser;

class InviteUserClickListener2 implements View.OnClickListener {
	final GroupMemberActivity activity;
	final Dialog dialog;

	InviteUserClickListener2(GroupMemberActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
    @Override
    public void onClick(View view) {
    	MobclickAgent.onEvent(activity, "600_GroupMemberActivity", "365邀请");
        // The group is passed as the "id" extra, and request code 0 routes the answer back to this
        // activity's onActivityResult.
        Intent i = new Intent(activity, InviteUser.class);
        i.putExtra("id", activity.groupId);
        activity.startActivityForResult(i, 0);
        // The dialog is dismissed after the activity starts, so it is closed when the user comes
        // back.
        dialog.dismiss();
    }
}
