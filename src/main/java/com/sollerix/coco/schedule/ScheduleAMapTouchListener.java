/*
 * On any touch of the map, it zeroes the activity's latitude and longitude, which the confirm
 * handler reads as no coordinates.
 */
package com.sollerix.coco.schedule;

import android.view.MotionEvent;

import com.amap.api.maps2d.AMap;

class ScheduleAMapTouchListener implements AMap.OnMapTouchListener {

    final ScheduleAMapActivity activity;

    ScheduleAMapTouchListener(ScheduleAMapActivity scheduleAMapActivity) {
        activity = scheduleAMapActivity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        activity.latitude = 0;
        activity.longitude = 0;
    }
}
