/*
 * Per-row click handler that remembers the member's list position, records a Umeng analytics
 * event, then opens GroupMemberActivity's member menu for that same position.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class MemberClickListener implements View.OnClickListener {
    final GroupMemberActivity activity;
	private int position;
	
	public MemberClickListener(GroupMemberActivity activity, int position) {
	    this.activity = activity;
		this.position = position;
	}

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "600_GroupMemberActivity", "点击群成员");
        activity.showMemberMenu(position);
    }
}
