/*
 * Cancel button for the GoWidgetSetup4x3 screen; it finishes the screen without touching the saved
 * preference or files.
 */
package com.sollerix.coco;

import android.view.View;

class GoWidgetCancelListener implements View.OnClickListener {
    final GoWidgetSetup4x3 activity;

    GoWidgetCancelListener(GoWidgetSetup4x3 activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }

}
