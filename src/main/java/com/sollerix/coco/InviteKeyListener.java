/*
 * Key handler for the invite search field. A first Enter key-down, not a repeat, runs the search,
 * logs an analytics event and consumes the key; every other key event passes through unhandled.
 */
package com.sollerix.coco;

import android.view.KeyEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class InviteKeyListener implements View.OnKeyListener {
    final InviteUser activity;

    InviteKeyListener(InviteUser activity) {
        this.activity = activity;
    }

    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyEvent.getRepeatCount() == 0)) {
            activity.inviteUser();
            MobclickAgent.onEvent(activity, "5'9_InviteUser", "搜索好友");
            return true;
        }
        return false;
    }
}
