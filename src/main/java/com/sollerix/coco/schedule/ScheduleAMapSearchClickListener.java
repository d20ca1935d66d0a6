/*
 * Opens the address search screen with the current search text for a result under request code 2.
 * If the camera has not changed yet, it first registers the activity as the camera listener.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

class ScheduleAMapSearchClickListener implements View.OnClickListener {
    final ScheduleAMapActivity activity;

    ScheduleAMapSearchClickListener(ScheduleAMapActivity aMapActivity) {
        activity = aMapActivity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.cameraChanged) {
            activity.aMap.setOnCameraChangeListener(activity);
        }
        Intent intent = new Intent(activity, SearchAddressActivity.class);
        intent.putExtra("edit_top", activity.searchEdit.getText().toString());
        activity.startActivityForResult(intent, 2);
        // Zeroing the coordinates marks them unset, so the confirm handler's coordinate branch is
        // skipped until new values arrive.
        activity.latitude = 0;
        activity.longitude = 0;
    }
}
