/*
 * Limits the group introduction field to 100 characters and keeps the submit button in step with
 * the form. Only afterTextChanged acts. Longer text is cut to 100 with a toast, the cursor moves
 * to the end and submit is disabled; otherwise submit follows hasUnsavedInput. Every change also
 * sets inputEdited to 1.
 */
package com.sollerix.coco.groupcalendar;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.sollerix.coco.R;

class SignatureTextWatcher implements TextWatcher{
    final CalendarGroupCreate activity;

    SignatureTextWatcher(CalendarGroupCreate activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(s.toString().length()>100){
            Toast.makeText(activity, R.string.calendar_signature_max, Toast.LENGTH_SHORT).show();
            activity.introEdit.setText(s.toString().substring(0, 100));
            activity.introEdit.setSelection(s.toString().substring(0, 100).length());
            activity.submitButton.setEnabled(false);
        }else if (activity.hasUnsavedInput()){
            activity.submitButton.setEnabled(true);
        }else{
            activity.submitButton.setEnabled(false);
        }
        activity.inputEdited = 1;
    }
}
