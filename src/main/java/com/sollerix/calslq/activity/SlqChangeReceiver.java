/*
 * Handles the period-change broadcast by moving the month pager to the start date carried in the
 * broadcast and then showing the rating dialog. Broadcasts with any other action are ignored.
 */
package com.sollerix.calslq.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollerix.coco.view.RateDialog;

import java.util.Calendar;

class SlqChangeReceiver extends BroadcastReceiver {
    final SlqMonthActivity activity;

    SlqChangeReceiver(SlqMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.coco.action.slq.change")) {
            // startTime is in epoch milliseconds. When the extra is absent, the current time is
            // used, so the pager selects today.
            long startTimeMillis = intent.getLongExtra("startTime", Calendar.getInstance().getTimeInMillis());
            Calendar startDate = Calendar.getInstance();
            startDate.setTimeInMillis(startTimeMillis);
            ((MonthPagerAdapter) this.activity.pagerAdapter).onDateSelected(startDate);
            RateDialog.show(this.activity, null);
        }
    }
}
