package com.sollerix.coco;

/**
 * Runs once the reminder sound's time is up: stops the sound and lets the screen sleep again.
 */
class AlertWakeLockReleaser implements Runnable {

    final CalendarAlert alert;

    AlertWakeLockReleaser(CalendarAlert alert) {
        this.alert = alert;
    }

    @Override
    public void run() {
        if (alert.soundPlayer != null)
            alert.soundPlayer.stop();
        if (alert.wakeLock != null) {
            alert.wakeLock.release();
            alert.wakeLock = null;
        }
    }
}
