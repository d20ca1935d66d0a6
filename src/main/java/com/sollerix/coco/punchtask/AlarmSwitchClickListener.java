/*
 * Toggles a punch task's alarm on the alarm-setting screen. Turning it on happens at once and
 * shows the time row. Turning it off first asks for confirmation in a dialog, whose confirm and
 * cancel handlers read this listener's views through their parent field. Every click marks the
 * screen as modified.
 */
package com.sollerix.coco.punchtask;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.funambol.util.v;
import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.Calendar;

class AlarmSwitchClickListener  implements View.OnClickListener{
    final ImageView switchImage;
    final RelativeLayout timeLayout;
    final ImageView  onIcon, offIcon;
    final PunchTaskSetAlarmAcitvity activity;

    AlarmSwitchClickListener(PunchTaskSetAlarmAcitvity activity,
                             ImageView switchImage, RelativeLayout timeLayout,
                             ImageView  onIcon, ImageView offIcon) {
        this.activity = activity;
        this.switchImage = switchImage;
        this.timeLayout = timeLayout;
        this.onIcon = onIcon;
        this.offIcon = offIcon;
    }

    public void onClick(View view) {
        // The first change enables the save button and gives it the active text colour; later
        // clicks skip this block.
        if (!activity.modified) {
            activity.modified = true;
            activity.saveButton.setEnabled(true);
            activity.saveButton.setTextColor(activity.getResources().
                    getColorStateList(R.color.title_text_color_selector));
        }

        if (!activity.taskItem.isOpenAlarm()) {

            // When v.a holds for the stored time, the hour and minute that the time picker starts
            // from are set to the current clock time.
            if (v.a(activity.taskItem.getTime())) {
                Calendar calendar = Calendar.getInstance();
                activity.hour = calendar.get(Calendar.HOUR_OF_DAY);
                activity.minute = calendar.get(Calendar.MINUTE);
            }

            activity.taskItem.setOpenAlarm(!activity.taskItem.isOpenAlarm());
            switchImage.setBackgroundResource(R.drawable.group_create_switch_on);
            timeLayout.setVisibility(View.VISIBLE);
            onIcon.setVisibility(View.VISIBLE);
            offIcon.setVisibility(View.GONE);
        } else {
            // Switching off waits for AlarmOffConfirmListener, so the flag stays on until the user
            // confirms.
            AlertDialogBuilder ad = new AlertDialogBuilder(activity);
            ad.setTitle(R.string.close_punch_task_alarm_title) .setMessage(R.string.close_punch_task_alarm_content)
                    .setPositiveButton(R.string.ok, new AlarmOffConfirmListener(this))
                    .setNegativeButton(R.string.cancel, new AlarmOffCancelListener(this)).create().show();
        }
    }
}
