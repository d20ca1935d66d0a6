/*
 * Cancel handler for the crop screen: a tap finishes GroupBgCrop without saving anything and
 * without calling setResult.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class CropCancelClickListener implements View.OnClickListener {
    final GroupBgCrop activity;

    CropCancelClickListener(GroupBgCrop activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
