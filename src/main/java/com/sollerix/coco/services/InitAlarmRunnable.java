/*
 * Rebuilds the alarms through AlarmScheduler on a worker thread started for the init action; an
 * ExceptionInInitializerError is printed and swallowed rather than ending the thread abnormally.
 */
package com.sollerix.coco.services;

import com.sollerix.coco.manager.AlarmScheduler;

class InitAlarmRunnable implements Runnable {
    final AlarmService service;

    InitAlarmRunnable(AlarmService service) {
        this.service = service;
    }

    @Override
    public void run() {
        AlarmScheduler sc = new AlarmScheduler(service);

        try {
            sc.resetAlarmsLocked();
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        }
    }
}
