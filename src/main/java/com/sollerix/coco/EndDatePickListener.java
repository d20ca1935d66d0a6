/*
 * Handles a picked end date on the query screen. The date is accepted only if it is not before the
 * stored start; an accepted date updates the end fields, queryParams[1] and the end label, then
 * reruns the query, and an earlier date shows the error dialog.
 */
package com.sollerix.coco;

import com.sollerix.coco.view.dialog.picker.DatePicker;
import com.sollerix.coco.view.dialog.picker.DatePickerListener;

class EndDatePickListener implements DatePickerListener {
    final HuangliJiRiQuery host;

    EndDatePickListener(HuangliJiRiQuery host) {
        this.host = host;
    }

    @Override
    public void onDatePicked(DatePicker datePicker) {
        // lunarMode is stored even when the date is rejected, so the picker reopened from the
        // error dialog uses the same mode.
        this.host.lunarMode = datePicker.isLunarMode();

        // The packed difference lets the year outweigh the month and the month outweigh the day.
        // For start month 2 day 15 and picked month 3 day 1 in the same year, it is -100 + 14 =
        // -86, so the date is accepted; the same day gives 0, which is also accepted.
        int compResult =
                (this.host.startYear - datePicker.getYear()) * 10000 +
                        (this.host.startMonth - datePicker.getMonth()) * 100 +
                        (this.host.startDay - datePicker.getDay());
        if (compResult <= 0) {

            this.host.endYear = datePicker.getYear();
            this.host.endMonth = datePicker.getMonth();
            this.host.endDay = datePicker.getDay();
            this.host.queryParams[1] = this.host.formatSolarDate(this.host.endYear,
                    this.host.endMonth,
                    this.host.endDay);

            this.host.endLunarWeek.setText(this.host.formatSolarDate(this.host.endYear,
                    this.host.endMonth,
                    this.host.endDay)
                    + " "
                    + this.host.formatDateWithWeek(this.host.endYear,
                    this.host.endMonth,
                    this.host.endDay));

            this.host.queryResults();
        } else {
            this.host.errorDialog.show();
        }
    }
}
