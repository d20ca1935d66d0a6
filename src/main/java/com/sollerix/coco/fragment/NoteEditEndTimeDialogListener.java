/*
 * Dialog button handler that cancels the warning dialog and opens a fresh date picker preset to
 * the given calendar's date, wiring its clear and pick actions to the dialog-specific listeners.
 */
package com.sollerix.coco.fragment;

import android.content.DialogInterface;

import com.sollerix.coco.view.dialog.picker.DatePicker;

import java.util.Calendar;

class NoteEditEndTimeDialogListener implements DialogInterface.OnClickListener {
    final NoteEditFragment fragment;
    final Calendar calendar;

    NoteEditEndTimeDialogListener(NoteEditFragment fragment, Calendar calendar) {
        this.fragment = fragment;
        this.calendar = calendar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled first so it is gone before the picker appears.
        dialog.cancel();

        DatePicker picker = new DatePicker(
                fragment.getActivity(),
                true,
                true,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                false,true);
        picker.setOnDateClearListener(new NoteEditEndTimeDialogDateClearListener(this));
        picker.setOnDatePickedListener(new NoteEditEndTimeDialogDateSetListener(this));
        picker.show();
    }
}
