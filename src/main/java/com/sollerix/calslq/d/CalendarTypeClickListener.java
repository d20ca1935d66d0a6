/*
 * Click handler that flips a PickedDate between calendar type 1 and type 0 and converts its stored
 * year, month and day to match. From type 1 the fields are loaded into a java.util.Calendar and
 * read back through LunarDate. From type 0 they go through LunarConverter.lunarToSolar. Either way
 * the new values are stored with saveState and then shown with refreshView, and a disabled picker
 * ignores the click.
 */
package com.sollerix.calslq.d;

import android.view.View;

import com.sollerix.coco.entities.LunarConverter;
import com.sollerix.coco.entities.LunarDate;

import java.util.Calendar;

class CalendarTypeClickListener implements View.OnClickListener {

    final PickedDate picker;

    CalendarTypeClickListener(PickedDate picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        if (picker.enabled) {
            if (picker.calendarType == 1) {
                picker.calendarType = 0;
                // A field of -1 is unset and stays -1 after conversion, while the Calendar keeps
                // today's value for it so the conversion still gets a full date.
                Calendar calendar = Calendar.getInstance();
                if (picker.year != -1) {
                    calendar.set(Calendar.YEAR, picker.year);
                }
                if (picker.month != -1) {
                    calendar.set(Calendar.MONTH, picker.month);
                }
                if (picker.day != -1) {
                    calendar.set(Calendar.DATE, picker.day);
                }
                LunarDate lunar = new LunarDate(calendar);
                if (picker.year != -1) {
                    picker.year = lunar.getYear();
                }
                if (picker.month != -1) {
                    picker.month = lunar.getMonth();
                }
                if (picker.day != -1) {
                    picker.day = lunar.getDay();
                }
                picker.saveState();
                picker.refreshView();
            } else if (picker.calendarType == 0) {
                picker.calendarType = 1;
                Calendar calendar = Calendar.getInstance();
                if (picker.year != -1) {
                    calendar.set(Calendar.YEAR, picker.year);
                }
                if (picker.month != -1) {
                    calendar.set(Calendar.MONTH, picker.month);
                }
                if (picker.day != -1) {
                    calendar.set(Calendar.DATE, picker.day);
                }
                // picker.month is zero-based like Calendar.MONTH, but the converter takes and
                // returns a one-based month: a stored 4 is passed as 5, and a returned 6 is stored
                // as 5.
                int[] solar = LunarConverter.lunarToSolar(picker.year != -1 ? picker.year : calendar
                        .get(Calendar.YEAR), picker.month != -1 ? picker.month + 1 : calendar.get(Calendar.MONTH) + 1,
                        picker.day != -1 ? picker.day : calendar.get(Calendar.DATE));
                if (picker.year != -1) {
                    picker.year = solar[0];
                }
                if (picker.month != -1) {
                    picker.month = solar[1] - 1;
                }
                if (picker.day != -1) {
                    picker.day = solar[2];
                }
                picker.saveState();
                picker.refreshView();
            }
        }
    }
}
