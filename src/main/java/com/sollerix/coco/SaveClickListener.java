/*
 * Saves the edited all-day reminder time and starts rescheduling alarms; a tap does nothing when
 * no change is pending.
 */
package com.sollerix.coco;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final ScheduleAlertSetup setup;
    SaveClickListener(ScheduleAlertSetup setup) {
        this.setup = setup;
    }

        public void onClick(View v) {
            if (setup.changed) {
                // The new default is stored before the task starts, so resetAlarms works with the
                // new time.
                setup.alertSettings.setDefaultTime(setup.alertSeconds);
                new UpdateReminderTask(setup, setup).start(new Void[0]);
            }
        }
}
