/*
 * Caps the calendar name at 15 characters and keeps the submit button in step with
 * activity.hasUnsavedInput() after every edit. Only afterTextChanged has a body.
 */
package com.sollerix.coco.groupcalendar;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.sollerix.coco.R;

class GroupNameWatcher implements TextWatcher {
    final CalendarGroupCreate activity;

    GroupNameWatcher(CalendarGroupCreate activity) {
        this.activity = activity;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: pasting a 17-character name shows the limit toast, keeps the first 15
        // characters and places the cursor at position 15.
        if (s.toString().length() > 15) {
            Toast.makeText(activity, R.string.calendar_name_max, Toast.LENGTH_SHORT).show();
            activity.nameEdit.setText(s.toString().substring(0, 15));//截取新字符串
            activity.nameEdit.setSelection(s.toString()
                    .substring(0, 15).length());
            // setText above re-enters this method with 15 characters before this line runs, so the
            // button state follows the truncated input.
            activity.submitButton.setEnabled(activity.hasUnsavedInput());
        } else if (s.toString().length() <= 15) {
            if (activity.hasUnsavedInput()) {
                activity.submitButton.setEnabled(true);
            } else {
                activity.submitButton.setEnabled(false);
            }
        }
        // Set on every edit, including the re-entrant call caused by setText, so any change at all
        // marks the input as edited.
        activity.inputEdited = 1;
    }
}
