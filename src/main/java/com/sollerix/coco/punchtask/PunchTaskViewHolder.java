/*
 * Caches the four views of one task row (background, title, total count and summary) so
 * MyPunchTaskAdapter can rebind a recycled row without searching its layout again.
 */
package com.sollerix.coco.punchtask;

import android.widget.ImageView;
import android.widget.TextView;

public final class PunchTaskViewHolder {
    public ImageView backgroundView;
    public TextView titleView;
    public TextView totalNumView;
    public TextView summaryView;

    final MyPunchTaskActivity activity;

    public PunchTaskViewHolder(MyPunchTaskActivity activity) {
        this.activity = activity;
    }
}
