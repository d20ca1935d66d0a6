/*
 * Handles taps on list rows. In edit mode a tap toggles the message's deletable flag, its checked
 * state, then sets the mark-read button's label and the delete button's enabled state from whether
 * any message is still checked. Outside edit mode it passes the position to the activity's
 * handleItemClick and records an analytics event, plus a second one for a group message of type
 * 502.
 */
package com.sollerix.android.calendar365.messagebox;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final MsgActivity activity;

    MessageItemClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (activity.editMode) {
            // The new Message2 stays in use only for a msgType other than 1 or 2; its flag is
            // toggled but no list holds it.
            Message2 message = new Message2();
            if (activity.msgType == 1) {
                message = activity.myMessageManager.getMessages().get(position);
            }
            else if (activity.msgType == 2) {
                message = activity.groupMessageManager.getMessages().get(position);
            }
            message.setDeletable(!message.isDeletable());
            if (!activity.allReadButton.getText().equals("标记已读")) {
                activity.allReadButton.setText("标记已读");
            }
            // Scans the whole list: the first checked message enables delete, and when none is
            // checked delete is disabled and the label MarkAllReadClickListener treats as mark-all
            // is put back.
            boolean anyChecked = false;
            for (Message2 msg : activity.adapter.getMessages()) {
                if (msg.isDeletable()) {
                    anyChecked = true;
                    activity.deleteButton.setEnabled(true);
                    break;
                }
            }
            if (!anyChecked) {
                activity.deleteButton.setEnabled(false);
                activity.allReadButton.setText("全标已读");
            }

            activity.adapter.notifyDataSetChanged();
        } else {
            activity.handleItemClick(position);
            if (activity.msgType == 1) {
                MobclickAgent.onEvent(activity, "600_MsgActivity", "个人消息点击");
            }
            else
            {
                // Any msgType other than 1 is treated as group here, so the message is read from
                // groupMessageManager.
                MobclickAgent.onEvent(activity, "600_MsgActivity", "群组消息点击");

                Message2 message = activity.groupMessageManager.getMessages().get(position);
                if (message != null && message.getType() == 502) {
                    MobclickAgent.onEvent(activity, "623_MsgActivity", "创建者将您设为管理员-click");
                }
            }

        }
    }
}
