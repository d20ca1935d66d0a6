/*
 * On a worker thread started for the reset action, calls reportPastAlarms first and then
 * scheduleAll.
 */
package com.sollerix.coco.services;

import com.sollerix.coco.manager.AlarmScheduler;

class ResetPastAlarmRunnable implements Runnable {
    final AlarmService service;

    ResetPastAlarmRunnable(AlarmService service) {
        this.service = service;
    }

    @Override
    public void run() {
        new AlarmScheduler(service).reportPastAlarms();
        AlarmScheduler.scheduleAll(service);
    }
}
