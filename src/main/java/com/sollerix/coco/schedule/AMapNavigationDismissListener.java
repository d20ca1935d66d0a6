/*
 * Closes a dialog when a view is clicked; the activity passed in is kept in a field, but onClick
 * acts only on the dialog.
 */
package com.sollerix.coco.schedule;

import android.app.Dialog;
import android.view.View;

class AMapNavigationDismissListener implements View.OnClickListener {


    final Dialog dialog;
    final AMapNavigationActivity activity;

    AMapNavigationDismissListener(AMapNavigationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
