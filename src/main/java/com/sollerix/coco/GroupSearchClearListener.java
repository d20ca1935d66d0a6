/*
 * Clear button for GroupSearchActivity's search box; each tap also logs an analytics event through
 * MobclickAgent.
 */
package com.sollerix.coco;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;

class GroupSearchClearListener implements View.OnClickListener {
    final GroupSearchActivity activity;

    GroupSearchClearListener(GroupSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Resets the results, empties the field and refocuses it. Then it shows the soft keyboard.
     */
    public void onClick(View v) {
        this.activity.showEmptyState();
        MobclickAgent.onEvent(activity, "610_GroupSearchActivity", "\u6e05\u7a7a\u8f93\u5165\u6846");
        this.activity.searchEditText.setText("");
        // Focus is requested before showSoftInput because the keyboard attaches to the focused
        // view; SHOW_IMPLICIT makes this a soft, non-forced request.
        this.activity.searchEditText.requestFocus();
        ((InputMethodManager) activity.getSystemService("input_method")).showSoftInput(this.activity.searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
