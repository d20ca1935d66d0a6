/*
 * When the attached view is clicked, moves the month calendar to the current date by passing a
 * fresh Calendar for now to the month pager adapter.
 */
package com.sollerix.calslq.activity;

import android.view.View;

import java.util.Calendar;

class CalendarTodayListener implements View.OnClickListener {
    final SlqMonthActivity activity;

    CalendarTodayListener(SlqMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar today = Calendar.getInstance();
        ((MonthPagerAdapter) this.activity.pagerAdapter).onDateSelected(today);
    }
}
