/*
 * Dialog-backed task that resets all alarms after the reminder default changes, then closes the
 * alert setup screen with RESULT_OK.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.content.Context;

import com.sollerix.coco.manager.AlarmScheduler;
import com.sollerix.coco.utils.DialogTask;

class UpdateReminderTask extends DialogTask<Void, Void, Void> {
    final ScheduleAlertSetup setup;

    public UpdateReminderTask(ScheduleAlertSetup setup, Context context) {
        super(context);
        this.setup = setup;
        setMessageRes(R.string.updating_reminder);
    }

    @Override
    protected Void runInBackground(Void... params) {
        // Runs in the background so the alarm reset does not block the UI thread.
        new AlarmScheduler(setup).resetAlarms();
        return null;
    }

    @Override
    protected void dismissDialog(Void result) {
        // The parent's dismissDialog runs before the result is set and the screen finishes.
        super.dismissDialog(result);
        setup.setResult(Activity.RESULT_OK);
        setup.finish();
    }
}
