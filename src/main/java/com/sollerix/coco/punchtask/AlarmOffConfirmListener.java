/*
 * Confirm handler for the turn-off-alarm dialog: it switches the task's alarm off and updates the
 * switch, the time row and the icons to match.
 */
package com.sollerix.coco.punchtask;

import android.content.DialogInterface;
import android.view.View;

import com.sollerix.coco.R;

class AlarmOffConfirmListener implements DialogInterface.OnClickListener {
    final AlarmSwitchClickListener parent;
    AlarmOffConfirmListener(AlarmSwitchClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Negating the flag turns it off, because this listener is only created in the branch of
        // AlarmSwitchClickListener where the alarm is on.
        parent.activity.taskItem.setOpenAlarm(!parent.activity.taskItem.isOpenAlarm());
        parent.switchImage.setBackgroundResource(R.drawable.group_create_switch_off);
        parent.timeLayout.setVisibility(View.GONE);
        parent.onIcon.setVisibility(View.GONE);
        parent.offIcon.setVisibility(View.VISIBLE);
    }
}
