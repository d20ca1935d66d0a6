/*
 * Applies a picked deadline date, accepting it only when CalendarUtils.daysBetween from now to the
 * picked date is zero or more. A rejected pick shows the fragment's warning dialog instead.
 */
package com.sollerix.coco.fragment;

import android.graphics.Color;

import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.view.dialog.picker.DatePicker;
import com.sollerix.coco.view.dialog.picker.DatePickerListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class NoteEditEndDateSetListener implements DatePickerListener {
    final NoteEditEndTimeClickListener parent;
    /**
     * The calendar the picker opened with; handed to showDeadlineWarning when a pick is rejected.
     */
    final Calendar calendar;

    NoteEditEndDateSetListener(NoteEditEndTimeClickListener parent, Calendar calendar) {
        this.parent = parent;
        this.calendar = calendar;
    }

    @Override
    public void onDatePicked(DatePicker view) {
        //设置截止日期
        Calendar selected = Calendar.getInstance();
        long daysBetween = CalendarUtils.daysBetween(selected,
                view.getDate());
        if (daysBetween >= 0) {
            selected.set(view.getYear(), view.getMonth(), view.getDay(), 0, 0, 0);
            parent.fragment.deadline = selected.getTime();
            SimpleDateFormat formatter = new SimpleDateFormat();
            formatter.applyPattern("E");
            String date = formatter.format(parent.fragment.deadline);
            // Month is zero-based, hence the +1; e.g. year Y, month 0, day 5 gives "Y/1/5"
            // followed by the short weekday from pattern E and the deadline suffix.
            parent.fragment.deadlineButton.setText(view.getYear()
                    + "/" + (view.getMonth() + 1) + "/" + view.getDay()
                    + date + " 截止");
            parent.fragment.deadlineButton.setTextColor(Color.parseColor("#1B1D1F"));
            parent.fragment.hasDeadline = false;
        } else {
            parent.fragment.showDeadlineWarning(calendar);
            parent.fragment.dialog.show();
        }

    }
}
