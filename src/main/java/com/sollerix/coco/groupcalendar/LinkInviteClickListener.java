/*
 * Click listener for the copy-link invite: it asks the activity for a share of type "link" and
 * then closes the invite dialog.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.view.View;

class LinkInviteClickListener implements View.OnClickListener {
    final GroupMemberActivity activity;
    final Dialog dialog;

    LinkInviteClickListener(GroupMemberActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        activity.sendRequest("link");
        dialog.dismiss();
    }
}
