package com.sollerix.android.calendar365.calendar;

import android.content.Context;
import android.os.AsyncTask;

class ScheduleSaveTask extends AsyncTask {
    final ScheduleAlarmHelper scheduler;

    ScheduleSaveTask(ScheduleAlarmHelper scheduler) {
        super();
        this.scheduler = scheduler;
    }

    /**
     * Refreshes the schedule's alarm times and re-arms all alarms; nothing is saved. Expects
     * params[0] as Schedule and params[1] as Context.
     */
    protected Void rescheduleAlarms(Object... params) {
        Schedule schedule = (Schedule) params[0];
        Context context = (Context) params[1];
        scheduler.rescheduleAlarms(schedule, context);
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return rescheduleAlarms(params);
    }
}
