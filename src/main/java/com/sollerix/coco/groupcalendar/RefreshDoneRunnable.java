/*
 * Runs on the UI thread after a member refresh. It clears the refresher's refreshing state, then
 * shows a short toast when nextIndex is -1 and reloads the member list otherwise.
 */
package com.sollerix.coco.groupcalendar;

import android.widget.Toast;

class RefreshDoneRunnable implements Runnable {
    final RefreshMembersRunnable parent;

    RefreshDoneRunnable(RefreshMembersRunnable parent) {
        this.parent = parent;
    }

    public void run() {
        parent.activity.refresher.setRefreshing(false);
        if (parent.activity.nextIndex == -1) {
            Toast.makeText(parent.activity, "已无更多成员", Toast.LENGTH_SHORT).show();
            parent.activity.refresher.setRefreshing(false);
        } else {
            parent.activity.reloadMembers();
        }
    }
}
