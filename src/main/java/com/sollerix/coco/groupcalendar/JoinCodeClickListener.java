/*
 * Handles the confirm button of the password dialog. It stores the typed code on the activity,
 * then runs JoinByCodeTask for a logged-in user or opens the login prompt with request code 5.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.sollerix.coco.view.LoginPromoteActivity;

class JoinCodeClickListener implements DialogInterface.OnClickListener {
    final GroupCalendarViewActivity activity;
    final EditText input;

    JoinCodeClickListener(GroupCalendarViewActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stored before the login check, so the code stays on the activity if the user has to log
        // in first.
        activity.joinCode = input.getText().toString();
        boolean loggedIn = com.sollerix.coco.entities.LoginHelper.isLoggedIn(activity.context);
        if (loggedIn) {
            // The activity is passed both as the owner and as the Context for the task's loading
            // dialog.
            new JoinByCodeTask(activity, activity,
                    activity.calendarId, activity.joinCode).executeTask(new Void[0]);
        } else {
            // Not logged in: ask the user to log in first
            Intent intent = new Intent();
            intent.putExtra("hint", "加入共享日历需要先登录哦");
            intent.setClass(activity.context, LoginPromoteActivity.class);
            activity.startActivityForResult(intent, 5);
        }
    }
}
