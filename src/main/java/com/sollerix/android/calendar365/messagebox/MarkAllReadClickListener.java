/*
 * Marks messages read from the edit bar, choosing by the mark-read button's label. The label
 * MessageItemClickListener sets when nothing is checked marks the whole list read through the
 * manager msgType selects; any other label marks only the checked, unread messages. The list is
 * redrawn either way.
 */
package com.sollerix.android.calendar365.messagebox;

import android.view.View;

class MarkAllReadClickListener implements View.OnClickListener {

    final MsgActivity activity;

    MarkAllReadClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.allReadButton.getText().toString().equals("全标已读")) {
            if (activity.msgType == 2) {
                activity.groupMessageManager.setAllRead(true);
            }
            else if (activity.msgType == 1) {
                activity.myMessageManager.markAllRead(true);
            }
        }
        else
        {
            for (Message2 message : activity.adapter.getMessages()) {
                if (message.isDeletable() && !message.isRead()) {
                    // This path sets the flag on the Message2 objects only and makes no manager
                    // call.
                    message.setRead(true);
                }
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
