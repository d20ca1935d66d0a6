/*
 * Runs a task on a worker thread while a progress dialog follows the activity lifecycle, shown on
 * start and hidden on stop. One shared cleanup runnable is posted to the handler when the task
 * ends; it unregisters this listener and dismisses the dialog.
 */
package com.sollerix.coco.cropimage;

import android.app.ProgressDialog;
import android.os.Handler;

class BackgroundTask extends LifecycleListener implements Runnable {
	final ProgressDialog progressDialog;
	final MonitoredActivity activity;
	private final Runnable task;
	private final Handler handler;
	private final Runnable cleanup = new DismissRunnable(this);

	public BackgroundTask(MonitoredActivity activity, Runnable task,ProgressDialog progressDialog,Handler handler) {
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.task = task;
		this.activity.addLifecycleListener(this);
		this.handler = handler;
	}

	@Override
	public void onActivityDestroyed(MonitoredActivity activity) {
		// Cleans up at once, then drops any posted copy so the cleanup does not run twice.
		cleanup.run();
		handler.removeCallbacks(cleanup);
	}

	@Override
	public void onActivityStarted(MonitoredActivity activity) {
		progressDialog.show();
	}

	@Override
	public void onActivityStopped(MonitoredActivity activity) {
		progressDialog.hide();
	}

	public void run() {
		try {
			task.run();
		} finally {
			handler.post(cleanup);
		}
	}

}
