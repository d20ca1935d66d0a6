/*
 * Keeps the activity's pendingCount, which MessageAdapter uses to limit red dots to the first
 * rows, in step with message update broadcasts. For update types 2 and 5 the count is reset and
 * rebuilt from the lengths of the normal and system long arrays; other types leave it as it was.
 * Nothing is redrawn here, so a new count shows the next time rows are drawn.
 */
package com.sollerix.android.calendar365.messagebox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class MessageUpdateReceiver extends BroadcastReceiver {

    final MsgActivity activity;

    MessageUpdateReceiver(MsgActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("coco.action.message.update")) {
            int type = intent.getIntExtra("type", -1);
            if (type == 2 || type == 5) {
                Bundle bundle = intent.getExtras();
                activity.pendingCount = 0;
                if (bundle.containsKey("normal")) {
                    // For example, normal holding 2 ids and system holding 1 gives pendingCount 3;
                    // a missing key adds nothing.
                    activity.pendingCount += bundle.getLongArray("normal").length;
                }
                if (bundle.containsKey("system")) {
                    activity.pendingCount += bundle.getLongArray("system").length;
                }
            }
            Log.i("newNewsNum", activity.pendingCount + "");
        }
    }
}
