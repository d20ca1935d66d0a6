/*
 * Click listener inside the invite dialog that starts the InviteUser screen for the current group
 * id under request code 50, then dismisses the dialog that owns the button.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.sollerix.coco.InviteUser;

class InviteUserClickListener implements View.OnClickListener {
    public InviteUserClickListener(GroupDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    private final GroupDetailActivity activity;
    private final Dialog dialog;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, InviteUser.class);
        intent.putExtra("id", activity.groupId);
        activity.startActivityForResult(intent, 50);
        dialog.dismiss();
    }
}
