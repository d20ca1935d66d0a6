/*
 * Consumes the keyboard's Done action on an edit field by returning true only for IME_ACTION_DONE.
 * That tells TextView the action was handled, so its own Done handling is skipped. Every other
 * action returns false and keeps the default behaviour.
 */
package com.sollerix.coco.groupcalendar;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorDoneActionListener implements TextView.OnEditorActionListener {
    final GroupDetailActivity activity;

    EditorDoneActionListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            return true;
        }
        return false;
    }
}
