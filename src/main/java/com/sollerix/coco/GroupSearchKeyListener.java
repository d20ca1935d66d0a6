package com.sollerix.coco;

import android.view.KeyEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class GroupSearchKeyListener implements View.OnKeyListener {
    final GroupSearchActivity activity;

    GroupSearchKeyListener(GroupSearchActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on the first ACTION_DOWN of KEYCODE_ENTER, so a held key or its
        // release never searches twice. Other keys pass through by returning false.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0) {
            return false;
        }
        MobclickAgent.onEvent(activity, "610_GroupSearchActivity", "\u70b9\u51fb\u952e\u76d8\u641c\u7d22");
        this.activity.hideKeyboard();
        this.activity.performSearch();
        return true;
    }
}
