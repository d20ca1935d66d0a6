/*
 * Moves the detail screen one day back. It adds a new day view to the ViewSwitcher with the prev
 * animations and drops the old one, the same steps a rightward fling takes in GestureListener.
 */
package com.sollerix.coco;

import android.view.View;

import com.sollerix.coco.utils.AnimUtils;

import java.util.Calendar;

class PrevDayClickListener implements View.OnClickListener {
    final HuangLiDetail host;

    PrevDayClickListener(HuangLiDetail host) {
        this.host = host;
    }

    public void onClick(View v) {
        this.host.selectedDate.add(Calendar.DAY_OF_MONTH, -1);
        this.host.viewSwitcher.addView(this.host.createDayView());
        this.host.viewSwitcher.setInAnimation(AnimUtils.prev_in);
        this.host.viewSwitcher.setOutAnimation(AnimUtils.prev_out);
        this.host.viewSwitcher.showNext();
        this.host.viewSwitcher.removeViewAt(0);
        this.host.refreshDisplay();
    }
}
