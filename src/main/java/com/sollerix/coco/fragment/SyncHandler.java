/*
 * Updates MyMoreFragment's sync icon and status text from messages. A message with what 1 starts
 * the rotation animation and shows the in-progress text. A message with what 2 stops the animation
 * and shows the SyncPrefs sync time, or a failure text when that time is 0. The handler also sets
 * needsRefresh, false on what 1 and true on what 2.
 */
package com.sollerix.coco.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sollerix.coco.R;
import com.sollerix.coco.g.SyncPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

class SyncHandler extends Handler {

    final MyMoreFragment fragment;

    SyncHandler(MyMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every branch below touches syncIcon, so messages are dropped while it is null.
        if (fragment.syncIcon == null) return;
        if (msg.what == 1) {
            fragment.needsRefresh = false;
            Animation anim = AnimationUtils.loadAnimation(fragment.context, R.anim.rotate_anim);
            fragment.syncIcon.startAnimation(anim);
            fragment.syncText.setText("正在同步，请稍候...");
        }
        if (msg.what == 2) {
            fragment.needsRefresh = true;
            fragment.syncIcon.setAnimation(null);
            SyncPrefs prefs = new SyncPrefs(fragment.context);
            Date date = new Date(prefs.getSyncTime());
            // Zero is shown as the failure text; any other time is formatted.
            if (date.getTime() != 0) {
                // Characters that are not pattern letters print literally; only the date and time
                // fields are filled in.
                SimpleDateFormat format = new SimpleDateFormat("上次同步 yyyy-MM-dd HH:mm");
                fragment.syncText.setText(format.format(date));
            } else {
                fragment.syncText.setText("同步失败");
            }
        }
    }
}
