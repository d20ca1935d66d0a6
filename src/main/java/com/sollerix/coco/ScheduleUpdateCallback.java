/*
 * Makes the same update as ScheduleCountCallback but reaches the activity through UpdateReceiver,
 * which passes it when a schedule-update broadcast starts a new search.
 */
package com.sollerix.coco;

import android.view.View;

import com.sollerix.coco.fragment.OnScheduleCountListener;

class ScheduleUpdateCallback implements OnScheduleCountListener {

    final UpdateReceiver receiver;

    ScheduleUpdateCallback(UpdateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCountChanged(int count) {
        receiver.activity.searchBody.setVisibility(View.VISIBLE);
        receiver.activity.scheduleTitleButton.setText("日程(" + count + ")");
    }
}
