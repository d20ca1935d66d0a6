/*
 * Posts a RefreshDoneRunnable to the activity's UI thread, so run may be called from any thread.
 */
package com.sollerix.coco.groupcalendar;

class RefreshMembersRunnable implements Runnable {
    final GroupMemberActivity activity;

    RefreshMembersRunnable(GroupMemberActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.runOnUiThread(new RefreshDoneRunnable(this));
    }
}
