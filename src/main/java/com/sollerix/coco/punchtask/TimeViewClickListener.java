/*
 * Opens a time picker preset to the screen's current hour and minute. TimeViewPickListener applies
 * the chosen time, writing it back to the activity and to this listener's text view.
 */
package com.sollerix.coco.punchtask;

import android.view.View;
import android.widget.TextView;

import com.sollerix.coco.view.dialog.picker.TimePicker;

class TimeViewClickListener  implements View.OnClickListener{
    final TextView timeText;
    final PunchTaskSetAlarmAcitvity activity;
    TimeViewClickListener(PunchTaskSetAlarmAcitvity activity,TextView timeText) {
        this.activity = activity;
        this.timeText = timeText;
    }

    public void onClick(View view) {
        TimePicker picker = new TimePicker(activity, activity.hour, activity.minute);
        picker.setTimeChangeListener(new TimeViewPickListener(this)).show();
    }
}
