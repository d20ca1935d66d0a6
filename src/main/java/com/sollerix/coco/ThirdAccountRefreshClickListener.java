/*
 * Handles a tap on the refresh control by calling finishWithResult on ThirdAccountActivity, which
 * decides what result is returned.
 */
package com.sollerix.coco;

import android.view.View;

class ThirdAccountRefreshClickListener implements View.OnClickListener {
    final ThirdAccountActivity activity;

    ThirdAccountRefreshClickListener(ThirdAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
