/*
 * Keeps the description editor within 3000 characters by cutting overflow at the cursor and
 * alerting the user. On the first edit it marks the activity changed and enables the save control.
 * previousText is captured in beforeTextChanged and read in afterTextChanged, which TextWatcher
 * calls in that order for each change.
 */
package com.sollerix.coco.schedule;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

class ScheduleDescriptionTextWatcher implements TextWatcher {
    private CharSequence previousText;
    int selectionStart;
    int selectionEnd;

    final ScheduleDescriptionActivity activity;

    ScheduleDescriptionTextWatcher(ScheduleDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        previousText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = activity.summaryEdit.getSelectionStart();
        selectionEnd = activity.summaryEdit.getSelectionEnd();
        // The amount cut is previousText's length minus 3000. With 3004 characters and the cursor
        // at 1204, the text from 1200 up to the selection end is removed.
        if (previousText.length() > 3000) {
            // cut the overflow just typed before the cursor
            s.delete(selectionStart - (previousText.length() - 3000), selectionEnd);
            int tempSelection = selectionStart;
            activity.summaryEdit.setText(s);
            activity.summaryEdit.setSelection(tempSelection);
            new AlertDialogBuilder(activity).setTitle("字数上限3000字").setPositiveButton("我知道了",null).create().show();
        }
        // This runs once per activity: later edits skip it because changed stays true, and
        // rightText only becomes clickable here.
        if(!activity.changed){
            activity.changed = true;
            TextView rightText=(TextView) activity.findViewById(R.id.right_text);
            rightText.setTextColor(activity.getResources().getColorStateList(R.color.title_text_color_selector));
            rightText.setClickable(true);
        }
    }

}
