/*
 * Keeps one row's child views so a recycled row is rebound without looking them up again. The
 * adapter stores it as the row view's tag.
 */
package com.sollerix.coco.widget;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class WeatherScheduleViewHolder {
    RelativeLayout layout;
    TextView nameView;
    ImageView checkView;

    final WeatherScheduleAdapter owner;

    WeatherScheduleViewHolder(WeatherScheduleAdapter owner) {
        this.owner = owner;
    }

}
