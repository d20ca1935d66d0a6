/*
 * Forwards a click on its view to the navigation activity, which shows its navigation dialog; the
 * listener keeps no state of its own.
 */
package com.sollerix.coco.schedule;

import android.view.View;

class AMapNavigationClickListener implements View.OnClickListener {
    final AMapNavigationActivity activity;

    AMapNavigationClickListener(AMapNavigationActivity aMapActivity) {
        activity = aMapActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showNavigationDialog();
    }
}
