package com.sollerix.coco.cropimage;

/**
 * Callbacks of a MonitoredActivity's life cycle; each does nothing unless overridden.
 */
public abstract class LifecycleListener {

	public void onActivityCreated(MonitoredActivity activity) {
	}

	public void onActivityDestroyed(MonitoredActivity activity) {
	}

	public void onActivityStarted(MonitoredActivity activity) {
	}

	public void onActivityStopped(MonitoredActivity activity) {
	}
}
