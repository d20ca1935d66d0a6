/*
 * When the watched view gains focus, sets the dialog window's soft-input mode to always visible so
 * the keyboard comes up for typing. Losing focus leaves the mode unchanged.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;
import android.view.WindowManager;

import com.sollerix.coco.view.CustomDialog;

class FocusSoftInputListener implements View.OnFocusChangeListener {
    final GroupDetailActivity activity;
    final CustomDialog dialog;

    FocusSoftInputListener(GroupDetailActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
