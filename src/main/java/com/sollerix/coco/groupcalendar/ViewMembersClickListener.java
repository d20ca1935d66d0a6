/*
 * Click listener that opens the member list for the current group and logs an analytics event
 * whose name depends on whether the access type is 3. It passes the group id and the serialized
 * groupDetail and starts the screen under request code 60. While groupDetail is null the event is
 * skipped, but the screen still opens with a null detail.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ViewMembersClickListener implements View.OnClickListener {
    public ViewMembersClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    private final GroupDetailActivity activity;

    @Override
    public void onClick(View view) {
        if (this.activity.groupDetail != null) {
            if (this.activity.groupDetail.getAccessType() == 3) {
                MobclickAgent.onEvent(this.activity.context, "600_GroupDetailActivity_qunzu", "查看群组成员");
            } else {
                MobclickAgent.onEvent(this.activity.context, "600_GroupDetailActivity_not_qunzu", "查看群组成员");
            }
        }
        Intent moreMemberIntent = new Intent(this.activity, GroupMemberActivity.class);
        moreMemberIntent.putExtra("id", this.activity.groupId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mGroupDetail", this.activity.groupDetail);
        moreMemberIntent.putExtras(bundle);
        this.activity.startActivityForResult(moreMemberIntent, 60);
    }
}
