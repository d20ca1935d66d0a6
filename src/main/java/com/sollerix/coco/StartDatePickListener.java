/*
 * Applies a picked start date to the query screen. It stores the start and the picker's lunar mode
 * and sets the end to 30 days later. It then writes both formatted dates into queryParams and the
 * two labels and reruns the query. Picking a start therefore resets any end date chosen before.
 */
package com.sollerix.coco;

import com.sollerix.coco.view.dialog.picker.DatePicker;
import com.sollerix.coco.view.dialog.picker.DatePickerListener;

import java.util.Calendar;

class StartDatePickListener implements DatePickerListener {
    final HuangliJiRiQuery host;

    StartDatePickListener(HuangliJiRiQuery host) {
        this.host = host;
    }

    @Override
    public void onDatePicked(DatePicker datePicker) {
        this.host.lunarMode = datePicker.isLunarMode();
        this.host.startYear = datePicker.getYear();
        this.host.startMonth = datePicker.getMonth();
        this.host.startDay = datePicker.getDay();

        // Calendar.add carries into the next month and year: month index 0 day 15 plus 30 days
        // gives month index 1 day 14. The new end is therefore never before the start.
        Calendar c = Calendar.getInstance();
        c.set(this.host.startYear, this.host.startMonth, this.host.startDay);
        c.add(Calendar.DAY_OF_MONTH, 30);
        this.host.endYear = c.get(Calendar.YEAR);
        this.host.endMonth = c.get(Calendar.MONTH);
        this.host.endDay = c.get(Calendar.DAY_OF_MONTH);
        // queryParams[0] holds the start and queryParams[1] the end, both in the form
        // formatSolarDate produces.
        this.host.queryParams[0] = this.host.formatSolarDate(this.host.startYear,
                this.host.startMonth,
                this.host.startDay);
        this.host.queryParams[1] = this.host.formatSolarDate(this.host.endYear,
                this.host.endMonth,
                this.host.endDay);

        this.host.startLunarWeek.setText(this.host.formatSolarDate(this.host.startYear,
                this.host.startMonth,
                this.host.startDay)
                + " "
                + this.host.formatDateWithWeek(this.host.startYear,
                this.host.startMonth,
                this.host.startDay));

        this.host.endLunarWeek.setText(this.host.formatSolarDate(this.host.endYear,
                this.host.endMonth,
                this.host.endDay)
                + " "
                + this.host.formatDateWithWeek(this.host.endYear,
                this.host.endMonth,
                this.host.endDay));

        this.host.queryResults();
    }
}
