/*
 * Moves the detail screen one day forward. It adds a new day view to the ViewSwitcher with the
 * next animations and drops the old one, the same steps a leftward fling takes in GestureListener.
 */
package com.sollerix.coco;

import android.view.View;

import com.sollerix.coco.utils.AnimUtils;

import java.util.Calendar;

class NextDayClickListener implements View.OnClickListener {
    final HuangLiDetail host;

    NextDayClickListener(HuangLiDetail host) {
        this.host = host;
    }

    public void onClick(View v) {
        this.host.selectedDate.add(Calendar.DAY_OF_MONTH, 1);
        this.host.viewSwitcher.addView(this.host.createDayView());
        this.host.viewSwitcher.setInAnimation(AnimUtils.next_in);
        this.host.viewSwitcher.setOutAnimation(AnimUtils.next_out);
        this.host.viewSwitcher.showPrevious();
        this.host.viewSwitcher.removeViewAt(0);
        this.host.refreshDisplay();
    }
}
