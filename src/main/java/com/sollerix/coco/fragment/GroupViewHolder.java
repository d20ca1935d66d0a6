/*
 * Plain holder for the views of one group row in MyGroupFragment. It has no logic of its own, and
 * its view fields stay null until other code assigns them.
 */
package com.sollerix.coco.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GroupViewHolder {
    RelativeLayout headerLayout;
    ImageView headerImage;
    ImageView arrowImage;
    ImageView flagImage;
    TextView titleText;
    TextView dateText;
    RelativeLayout bottomLayout;
    TextView countText;
    FrameLayout contentFrame;

    final MyGroupFragment fragment;

    GroupViewHolder(MyGroupFragment fragment) {
        this.fragment = fragment;
    }
}
