/*
 * Opens a date picker on the HuangLiDetail screen, seeded with the year, month and day of its
 * selectedDate. The chosen date comes back through a DateSetListener, which updates the screen.
 */
package com.sollerix.coco;

import android.view.View;

import com.sollerix.coco.view.dialog.picker.DatePicker;

import java.util.Calendar;

class DateClickListener implements View.OnClickListener {
    final HuangLiDetail host;

    DateClickListener(HuangLiDetail host) {
        this.host = host;
    }

    public void onClick(View v) {
        // The month comes from Calendar.MONTH, so it is zero-based.
        DatePicker datePicker = new DatePicker(
                this.host,
                true,
                this.host.selectedDate.get(Calendar.YEAR),
                this.host.selectedDate.get(Calendar.MONTH),
                this.host.selectedDate.get(Calendar.DAY_OF_MONTH));
        datePicker.setOnDatePickedListener(new DateSetListener(this));
        datePicker.show();
    }
}
