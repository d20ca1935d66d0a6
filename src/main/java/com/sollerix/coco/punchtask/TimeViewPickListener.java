/*
 * Applies a time chosen in the picker: it stores the hour and minute on the alarm-setting activity
 * and shows them in the clicked view, each passed through padTwoDigits and joined by a colon. On
 * the first change it also enables the save button.
 */
package com.sollerix.coco.punchtask;

import com.sollerix.coco.R;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.view.dialog.picker.OnTimePickedListener;
import com.sollerix.coco.view.dialog.picker.TimePicker;

class TimeViewPickListener  implements OnTimePickedListener {
    final TimeViewClickListener parent;

    TimeViewPickListener(TimeViewClickListener parent) {
        this.parent = parent;
    }

    public void onTimePicked(TimePicker timePicker) {
        parent.activity.hour = timePicker.getHour();
        parent.activity.minute = timePicker.getMinute();
        parent.timeText.setText(DateUtils.padTwoDigits(parent.activity.hour) +
                ":" + DateUtils.padTwoDigits(parent.activity.minute));
        // Later picks leave the save button as it is, because modified is already set.
        if (!parent.activity.modified) {
            parent.activity.modified = true;
            parent.activity.saveButton.setEnabled(true);
            parent.activity.saveButton.setTextColor(parent.activity.getResources().
                    getColorStateList(R.color.title_text_color_selector));
        }
    }
}
