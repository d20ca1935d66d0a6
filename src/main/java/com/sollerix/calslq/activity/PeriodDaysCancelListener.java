/*
 * When the period-length dialog is cancelled, stores the dialog's selected index on the search
 * screen, looks up the matching entry in zui_duan_xing_jing_qi_array, and shows it with the day
 * suffix.
 */
package com.sollerix.calslq.activity;

import android.content.DialogInterface;

import com.sollerix.coco.R;

class PeriodDaysCancelListener implements DialogInterface.OnCancelListener {
    final SLQSearchActivity activity;

    PeriodDaysCancelListener(SLQSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        String[] periodDays = this.activity.getResources().getStringArray(R.array.zui_duan_xing_jing_qi_array);
        this.activity.periodDayIndex = this.activity.periodDialog.getSelectedIndex();
        // The selected index must be a valid position in that array, or this lookup throws.
        this.activity.periodDaysValue = periodDays[this.activity.periodDayIndex];
        this.activity.periodDaysText.setText(this.activity.periodDaysValue + "  天");
    }
}
