/*
 * Logs an exit event to the analytics agent and then closes GroupSearchActivity, so the event is
 * sent while the activity is still a live context.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BackClickListener implements View.OnClickListener {
    final GroupSearchActivity host;

    BackClickListener(GroupSearchActivity host) {
        this.host = host;
    }

    public void onClick(View v) {
        MobclickAgent.onEvent(this.host, "610_GroupSearchActivity", "退出");
        this.host.finish();
    }
}
