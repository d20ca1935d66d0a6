/*
 * Handles a date picked in the picker reopened from the deadline warning dialog. It uses the same
 * acceptance test and button label as NoteEditEndDateSetListener, but a rejected date reshows the
 * fragment's dialog without calling showDeadlineWarning.
 */
package com.sollerix.coco.fragment;

import android.graphics.Color;

import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.view.dialog.picker.DatePicker;
import com.sollerix.coco.view.dialog.picker.DatePickerListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class NoteEditEndTimeDialogDateSetListener implements DatePickerListener {
    final NoteEditEndTimeDialogListener parent;

    NoteEditEndTimeDialogDateSetListener(NoteEditEndTimeDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDatePicked(DatePicker view) {
        Calendar selected = Calendar.getInstance();
        long daysBetween = CalendarUtils.daysBetween(selected,
                view.getDate());
        if (daysBetween >= 0) {
            // Hour, minute and second are zeroed so the stored deadline is the start of the picked
            // day.
            selected.set(view.getYear(), view.getMonth(), view.getDay(), 0, 0, 0);
            parent.fragment.deadline = selected.getTime();
            SimpleDateFormat formatter = new SimpleDateFormat();
            formatter.applyPattern("E");
            String date = formatter.format(parent.fragment.deadline);
            parent.fragment.deadlineButton.setText(view.getYear()
                    + "/" + (view.getMonth() + 1) + "/" + view.getDay()
                    + date + " 截止");
            parent.fragment.deadlineButton.setTextColor(Color.parseColor("#1B1D1F"));
            parent.fragment.hasDeadline = false;

        } else {
            parent.fragment.dialog.show();
        }
    }
}
