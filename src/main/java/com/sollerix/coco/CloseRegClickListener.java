/*
 * Click listener that hides the soft keyboard bound to the phone input's window, then finishes
 * PhoneRegActivity.
 */
package com.sollerix.coco;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CloseRegClickListener implements View.OnClickListener {
    final PhoneRegActivity activity;

    CloseRegClickListener(PhoneRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the keyboard is hidden only when the service
        // exists. The activity finishes either way.
        if (imm != null)
            imm.hideSoftInputFromWindow(activity.phoneEdit.getWindowToken(), 0);
        activity.finish();
    }
}
