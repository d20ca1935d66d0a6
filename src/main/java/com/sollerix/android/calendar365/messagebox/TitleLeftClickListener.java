/*
 * Handles the left title button, whose meaning depends on editMode. In edit mode it marks every
 * message in the adapter as deletable, restores the mark-all-read label, enables delete and
 * redraws the list. Outside edit mode it calls markReadAndNotify and then leaves. If the screen
 * was started for a result, getCallingActivity is non-null and the activity just finishes.
 * Otherwise it clears the task, starts MainTab on tab 0 for msgType 1 or tab 1 for anything else,
 * and then finishes.
 */
package com.sollerix.android.calendar365.messagebox;

import android.content.Intent;
import android.view.View;

import com.sollerix.coco.MainTab;

import java.util.List;

class TitleLeftClickListener implements View.OnClickListener{

    final MsgActivity activity;

    TitleLeftClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.editMode) {
            List<Message2> messages = activity.adapter.getMessages();
            for (Message2 msg : messages) {
                msg.setDeletable(true);
            }

            // This is the same text as MsgActivity's markAllReadText.
            activity.allReadButton.setText("全标已读");
            activity.deleteButton.setEnabled(true);
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.markReadAndNotify();

            if (activity.getCallingActivity() != null) {
                activity.finish();
            } else {
                if (activity.msgType == 1) {
                    Intent intent = new Intent(activity, MainTab.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("tab_position", 0);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, MainTab.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("tab_position", 1);
                    activity.startActivity(intent);
                }
                activity.finish();
            }
        }
    }
}
