/*
 * Broadcast receiver that makes the group detail screen fetch its details again when one of three
 * group actions arrives. A logo update first stores the url extra on the activity, and it
 * refetches only when com.funambol.util.v.a returns false for that value. User and detail updates
 * always refetch, and any other action is ignored.
 */
package com.sollerix.coco.groupcalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GroupUpdateReceiver extends BroadcastReceiver {
    public GroupUpdateReceiver(GroupDetailActivity activity) {
        this.activity = activity;
    }

    private final GroupDetailActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.coco.action.group.cal.logo.update")) {
            this.activity.logoUrl = intent.getStringExtra("url");
            if (!com.funambol.util.v.a(activity.logoUrl))
                this.activity.fetchGroupDetail();
        } else if (intent.getAction().equals("com.coco.action.group.user.update")) {
            this.activity.fetchGroupDetail();
        } else if (intent.getAction().equals("com.coco.action.group.detail.update")) {
            this.activity.fetchGroupDetail();
        }
    }
}
