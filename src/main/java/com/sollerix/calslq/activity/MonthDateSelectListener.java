/*
 * Forwards a day click on the month calendar to the month activity's updateDate, passing the
 * clicked date.
 */
package com.sollerix.calslq.activity;

import java.util.Calendar;

class MonthDateSelectListener implements DateClickListener {
    final SlqMonthActivity activity;

    MonthDateSelectListener(SlqMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateClick(Calendar date) {
        this.activity.updateDate(date);
    }
}
