/*
 * After the user confirms the invalid-date error, closes the dialog and reopens the date picker at
 * the current end date in the last used lunar mode. ErrorDatePickListener then checks the new
 * choice.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

import com.sollerix.coco.view.dialog.picker.DatePicker;

class ErrorConfirmListener implements DialogInterface.OnClickListener {
    final HuangliJiRiQuery host;

    ErrorConfirmListener(HuangliJiRiQuery host) {
        this.host = host;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        DatePicker datePicker = new DatePicker(this.host,
                this.host.lunarMode,
                this.host.endYear,
                this.host.endMonth,
                this.host.endDay);
        datePicker.setOnDatePickedListener(new ErrorDatePickListener(this));
        datePicker.show();
    }
}
