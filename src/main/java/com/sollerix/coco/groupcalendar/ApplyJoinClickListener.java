/*
 * Handles the confirm button of the apply-to-join dialog. It saves the typed message on the
 * activity. A logged-in user then starts ApplyToJoinTask; anyone else gets the login prompt.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.sollerix.coco.view.LoginPromoteActivity;

class ApplyJoinClickListener implements DialogInterface.OnClickListener {
    final FloatJoinClickListener owner;
    final EditText input;

    ApplyJoinClickListener(FloatJoinClickListener owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The message is stored on the activity before the login check, so it stays there if the
        // user is sent to log in first.
        owner.activity.applyMessage = input.getText().toString();
        boolean loggedIn = com.sollerix.coco.entities.LoginHelper.isLoggedIn(owner.activity.context);
        if (loggedIn) {
            new ApplyToJoinTask(owner.activity, owner.activity,
                    owner.activity.calendarId, owner.activity.applyMessage).executeTask(new Void[0]);
        } else {
            // Not logged in: ask the user to log in first
            Intent intent = new Intent();
            intent.putExtra("hint", "加入共享日历需要先登录哦");
            intent.setClass(owner.activity.context, LoginPromoteActivity.class);
            // Request code 4 keeps this login request apart from code 5, used by
            // JoinCodeClickListener, and code 3, used by ManageClickListener.
            owner.activity.startActivityForResult(intent, 4);
        }
    }
}
