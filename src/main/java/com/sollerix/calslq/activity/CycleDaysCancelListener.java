/*
 * When the cycle-length dialog is cancelled, stores the dialog's selected index on the search
 * screen, looks up the matching entry in zui_duan_zhou_qi_array, and shows it with the day suffix.
 */
package com.sollerix.calslq.activity;

import android.content.DialogInterface;

import com.sollerix.coco.R;

class CycleDaysCancelListener implements DialogInterface.OnCancelListener {
    final SLQSearchActivity activity;

    CycleDaysCancelListener(SLQSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        String[] cycleDays = this.activity.getResources().getStringArray(R.array.zui_duan_zhou_qi_array);
        this.activity.cycleDayIndex = this.activity.cycleDialog.getSelectedIndex();
        // The selected index must be a valid position in that array, or this lookup throws.
        this.activity.cycleDaysValue = cycleDays[this.activity.cycleDayIndex];
        this.activity.cycleDaysText.setText(this.activity.cycleDaysValue + "  天");
    }
}
