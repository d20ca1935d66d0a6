/*
 * Confirm handler for the invite screen. It hides the keyboard and finishes the screen. Only if
 * shouldReturnToDetail is set, which AddUserTask does after a successful invite, does it first set
 * RESULT_OK with an intent naming GroupDetailActivity.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sollerix.coco.groupcalendar.GroupDetailActivity;

class InviteConfirmClickListener implements View.OnClickListener {
    final InviteUser activity;

    InviteConfirmClickListener(InviteUser activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.hideKeyboard();
        if (activity.shouldReturnToDetail) {
            Intent intent = new Intent(activity, GroupDetailActivity.class);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();

        } else {
            activity.finish();
        }
    }
}
