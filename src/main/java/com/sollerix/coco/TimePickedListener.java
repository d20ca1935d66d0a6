/*
 * Receives the time picked for the all-day reminder, stores it as seconds since midnight, marks
 * the edit as changed and updates the displayed time.
 */
package com.sollerix.coco;

import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.view.dialog.picker.OnTimePickedListener;
import com.sollerix.coco.view.dialog.picker.TimePicker;

class TimePickedListener implements OnTimePickedListener {
    final ScheduleAlertSetup setup;
    TimePickedListener(ScheduleAlertSetup setup) {
        this.setup = setup;
    }

        @Override
        public void onTimePicked(TimePicker view) {
            // Example: 08:30 gives 8 * 3600 + 30 * 60 = 30600.
            setup.alertSeconds = view.getHour() * 3600 + view
                            .getMinute() * 60;
            // changed is only ever set to true here; picking the initial time again does not clear
            // it, so the cancel prompt and the save still apply after that.
            if (setup.alertSeconds != setup.initialAlertSeconds) {
                setup.changed = true;
                // The save button changes color to show that there is now something to save.
                setup.saveButton.setTextColor(setup.getResources().getColorStateList(
                                R.color.title_text_color_selector));

            }
            setup.alertTimeText.setText(DateUtils.padTwoDigits(view.getHour()) + ":"
                            + DateUtils.padTwoDigits(view.getMinute()));
        }
}
