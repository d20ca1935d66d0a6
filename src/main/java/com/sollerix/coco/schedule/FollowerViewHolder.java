/*
 * Holds the avatar and name views of one follower grid cell, so the adapter can rebind a recycled
 * view without looking them up again.
 */
package com.sollerix.coco.schedule;

import android.widget.ImageView;
import android.widget.TextView;

class FollowerViewHolder {
    final FollowerGridAdapter adapter;
    ImageView icon;
    TextView text;

    FollowerViewHolder(FollowerGridAdapter adapter) {
        this.adapter = adapter;
    }
}
