/*
 * Save handler of the map screen. It encodes the chosen place as "name@latitude,longitude" in the
 * "location" extra and returns RESULT_OK. A selected POI supplies the coordinates first. The
 * activity's own latitude and longitude are used when both are above zero.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;

class ScheduleAMapConfirmListener implements View.OnClickListener {
    final ScheduleAMapActivity activity;

    ScheduleAMapConfirmListener(ScheduleAMapActivity aMapActivity) {
        activity = aMapActivity;
    }

    @Override
    public void onClick(View view) {
        String name = activity.addressNameView.getText().toString();

        String value = null;
        if (activity.selectedPoi != null) {
            LatLonPoint point = activity.selectedPoi.getLatLonPoint();
            // A name rejected by v.a sends a null location rather than bare coordinates.
            if (com.funambol.util.v.a(name)) {
                value = null;
            } else {
                value = name + "@" + point.getLatitude() + "," + point.getLongitude();
            }
            Intent intent = new Intent();
            intent.putExtra("location", value);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        // Zero means unset, the value the touch and search listeners reset the coordinates to; if
        // either axis is at or below zero, this branch is skipped.
        if (activity.latitude > 0 && activity.longitude > 0) {
            if (com.funambol.util.v.a(name)) {
                activity.location = null;
            } else {
                activity.location = name + "@" + activity.latitude + "," + activity.longitude;
            }

            Intent intent = new Intent();
            intent.putExtra("location", activity.location);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
