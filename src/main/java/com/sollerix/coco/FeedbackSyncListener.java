/*
 * turns developer replies delivered by the feedback sync into a system notification that opens
 * FeedbackHis when tapped. A single reply shows its own text, while several show only their count.
 * Replies sent by the user are ignored.
 */
package com.sollerix.coco;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

class FeedbackSyncListener implements SyncListener {
    final MainTab tab;

    FeedbackSyncListener(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public void onReceiveDevReply(List<Reply> replies) {
        // an empty list posts no notification
        if (replies.size() > 0) {
            // with 3 replies the text carries the count 3; with exactly 1 reply it carries that
            // reply's content instead
            String replyMessage = replies.size() > 1 ? "收到来自开发者的" + replies.size() + "条回复" : "新回复：" + replies.get(0).content.toString();
            Intent intent = new Intent(tab, FeedbackHis.class);
            // FLAG_UPDATE_CURRENT refreshes an existing pending intent for request code 0 instead
            // of keeping the old one, and FLAG_ONE_SHOT lets it fire only once
            int defaultFlags = PendingIntent.FLAG_ONE_SHOT
                    | PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getActivity(tab, 0, intent, defaultFlags);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(tab);
            builder.setSmallIcon(R.drawable.group_365_icon).setTicker("有新的回复")
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentTitle("有新的回复").setContentText(replyMessage)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) tab.getSystemService(Context.NOTIFICATION_SERVICE);
            // the fixed id 1500 makes each new notification replace the previous one rather than
            // stack beside it
            notificationManager.notify(1500, builder.build());
        }
    }

    @Override
    public void onSendUserReply(List<Reply> replies) {}
}
