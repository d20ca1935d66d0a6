/*
 * Keeps one row's child views so that a recycled row can be rebound without looking them up again.
 * The adapter stores it as the row view's tag.
 */
package com.sollerix.coco.widget;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ComplexViewHolder {
    RelativeLayout layout;
    TextView nameView;
    ImageView checkView;
    FrameLayout divider;

    final ComplexViewAdapter owner;

    ComplexViewHolder(ComplexViewAdapter owner) {
        this.owner = owner;
    }

}
