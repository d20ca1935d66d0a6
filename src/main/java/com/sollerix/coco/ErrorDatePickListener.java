/*
 * Handles an end date picked after the error dialog, using the same steps as EndDatePickListener.
 * An end date not before the start is stored, written into queryParams[1] and the end label, and
 * queried. An earlier date shows the error dialog again, and that dialog reopens the picker
 * through ErrorConfirmListener, so the loop repeats until a valid date is chosen.
 */
package com.sollerix.coco;

import com.sollerix.coco.view.dialog.picker.DatePicker;
import com.sollerix.coco.view.dialog.picker.DatePickerListener;

class ErrorDatePickListener implements DatePickerListener {
    final ErrorConfirmListener listener;

    ErrorDatePickListener(ErrorConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDatePicked(DatePicker datePicker) {
        this.listener.host.lunarMode = datePicker.isLunarMode();

        // This is the same packed comparison as in EndDatePickListener: with start day 10 and
        // picked day 9 in the same month, the result is 1, so the error path runs.
        int compResult =
                (this.listener.host.startYear - datePicker.getYear()) * 10000 +
                        (this.listener.host.startMonth - datePicker.getMonth()) * 100 +
                        (this.listener.host.startDay - datePicker.getDay());
        if (compResult <= 0) {
            this.listener.host.endYear = datePicker.getYear();
            this.listener.host.endMonth = datePicker.getMonth();
            this.listener.host.endDay = datePicker.getDay();
            this.listener.host.queryParams[1] = this.listener.host.formatSolarDate(this.listener.host.endYear,
                    this.listener.host.endMonth,
                    this.listener.host.endDay);

            this.listener.host.endLunarWeek.setText(this.listener.host.formatSolarDate(this.listener.host.endYear,
                    this.listener.host.endMonth, this.listener.host.endDay) + " "
                    + this.listener.host.formatDateWithWeek(this.listener.host.endYear,
                    this.listener.host.endMonth,
                    this.listener.host.endDay));

            this.listener.host.queryResults();
        } else {
            this.listener.host.errorDialog.show();
        }
    }
}
