/*
 * Caches one grid cell's title, image and selection-background views so ScheduleCategoryAdapter
 * can rebind a recycled cell without looking them up again.
 */
package com.sollerix.coco.schedule;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ScheduleCategoryViewHolder {
    TextView titleText;
    ImageView imageView;
    LinearLayout selectedBackground;
    final ScheduleCategoryActivity activity;

    ScheduleCategoryViewHolder(ScheduleCategoryActivity activity) {
        this.activity = activity;
    }
}
