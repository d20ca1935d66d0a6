/*
 * Runs the service's shared AlarmSyncRunnable inside doInBackground, keeping the network poll off
 * the main thread.
 */
package com.sollerix.coco.services;

import android.os.AsyncTask;

class NotifyFetchTask extends AsyncTask<Void, Void, Void> {
    final AlarmService service;

    NotifyFetchTask(AlarmService service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        service.notifyRunnable.run();
        return null;
    }
}
