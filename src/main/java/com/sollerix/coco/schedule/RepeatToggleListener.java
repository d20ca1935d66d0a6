/*
 * Applies the mark-done dialog choice. Only option 0 does anything: it flips the schedule's
 * completed flag, saves it for sync, refreshes its alarms and updates the complete button. Any
 * other selectedMarkOption takes no action.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class RepeatToggleListener implements DialogInterface.OnClickListener {
    final MarkDoneClickListener owner;

    RepeatToggleListener(MarkDoneClickListener owner) {
        this.owner = owner;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // The option is read from the activity through the owning MarkDoneClickListener.
        switch(owner.activity.selectedMarkOption) {
            case 0:
                owner.activity.schedule.setCheckCompleted(!owner.activity.schedule.isCheckCompleted());
                owner.activity.scheduleDao.updateScheduleSyncState(owner.activity.schedule);
                owner.activity.alarmHelper.refreshAlarms(owner.activity.schedule, owner.activity);

                owner.activity.showCompleteButton();

                break;
        }
    }
}
