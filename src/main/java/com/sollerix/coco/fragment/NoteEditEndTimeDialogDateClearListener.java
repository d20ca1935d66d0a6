/*
 * Handles the clear action of the picker reopened from the deadline warning dialog. It resets the
 * deadline button and stores epoch zero as the deadline, but only when CalendarUtils.daysBetween
 * from now to the picker's date is zero or more; otherwise the clear does nothing.
 */
package com.sollerix.coco.fragment;

import android.graphics.Color;

import com.sollerix.coco.R;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.view.dialog.picker.DatePicker;
import com.sollerix.coco.view.dialog.picker.OnDateClearListener;

import java.util.Calendar;
import java.util.Date;

class NoteEditEndTimeDialogDateClearListener implements OnDateClearListener {
    final NoteEditEndTimeDialogListener parent;

    NoteEditEndTimeDialogDateClearListener(NoteEditEndTimeDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDateCleared(DatePicker view) {

        Calendar now = Calendar.getInstance();
        long daysBetween = CalendarUtils.daysBetween(now,
                view.getDate());
        if (daysBetween >= 0) {
            parent.fragment.deadlineButton.setText(R.string.jiezhiriqi);
            parent.fragment.deadlineButton.setTextColor(Color.parseColor("#FF888E92"));
            parent.fragment.hasDeadline = true;
            parent.fragment.deadline = new Date(0);
        }
    }
}
