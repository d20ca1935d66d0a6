/*
 * Extends the common row holder with the schedule row's extra views: the description and alarm
 * lines, the location, three follower icon slots and their note text.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 日程子项的缓存列表
 */
class ScheduleViewHolder extends CommonViewHolder {
    TextView fromDesc;
    TextView alarmDesc;
    TextView locationText;
    ImageView[] followerIcons = new ImageView[3];
    TextView followerText;
    View followersLayout;

    ScheduleViewHolder(ScheduleAdapter adapter) {
        super(adapter);
        this.ownerAdapter = adapter;
    }

    final ScheduleAdapter ownerAdapter;
}
