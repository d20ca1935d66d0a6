/*
 * Resets HuangLiDetail to the current date and time, hides the backToday view and redraws.
 * selectedDate is replaced with a new Calendar rather than changed in place.
 */
package com.sollerix.coco;

import android.view.View;

import java.util.Calendar;

class TodayClickListener implements View.OnClickListener {
    final HuangLiDetail host;

    TodayClickListener(HuangLiDetail host) {
        this.host = host;
    }

    public void onClick(View v) {
        this.host.backToday.setVisibility(View.INVISIBLE);
        this.host.selectedDate = Calendar.getInstance();
        this.host.refreshDisplay();
    }
}
