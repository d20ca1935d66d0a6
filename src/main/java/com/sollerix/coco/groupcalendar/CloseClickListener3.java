/*
 * Click listener that finishes the group dynamic-list activity when its view is tapped.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class CloseClickListener3 implements View.OnClickListener {
    public CloseClickListener3(GroupDynamicList activity) {
        this.activity = activity;
    }

    private final GroupDynamicList activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
