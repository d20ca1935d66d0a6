/*
 * Handles the two buttons of a group-message notification. "Later" collapses the status bar and
 * cancels the notification. "Agree" does the same and then, for a "mid" extra other than 0 or
 * Long.MIN_VALUE, runs GrantPermissionTask with that message id.
 */
package com.sollerix.coco.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollerix.coco.notification.StatusBarCollapser;

public class GroupMsgReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("notify.click.later.processing.action"))
        {
            StatusBarCollapser.collapseStatusBar(context);
            XGPushReceiver.cancelNotification(context);
        }
        if(intent.getAction().equals("notify.click.agree.action"))
        {
            StatusBarCollapser.collapseStatusBar(context);
            XGPushReceiver.cancelNotification(context);
            if (intent!=null&&intent.hasExtra("mid")) {
                long groupMessageId = intent.getLongExtra("mid", 0);
                if(groupMessageId!=0 && groupMessageId!=Long.MIN_VALUE) {
                    GrantPermissionTask task = new GrantPermissionTask(this, context, groupMessageId);
                    task.execute();
                }
            }
        }
    }
}
