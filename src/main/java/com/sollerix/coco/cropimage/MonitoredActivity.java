/*
 * Keeps a list of LifecycleListener objects. After each of onCreate, onStart, onStop and onDestroy
 * has run its superclass step, the matching callback is called on every registered listener in
 * order of registration.
 */
package com.sollerix.coco.cropimage;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * An activity that tells its registered LifecycleListeners when it is created, started, stopped
 * and destroyed (used by CropUtil.runWithProgress).
 */
public class MonitoredActivity extends Activity {

	private final ArrayList<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

	public void addLifecycleListener(LifecycleListener listener) {
		// Adding a listener that is already registered is ignored, so each listener gets each
		// callback at most once.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeLifecycleListener(LifecycleListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Iterating over a copy lets a listener remove itself or others during the callback
		// without a ConcurrentModificationException.
		for (LifecycleListener listener : new ArrayList<LifecycleListener>(listeners))
			listener.onActivityCreated(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (LifecycleListener listener : new ArrayList<LifecycleListener>(listeners))
			listener.onActivityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (LifecycleListener listener : new ArrayList<LifecycleListener>(listeners))
			listener.onActivityStopped(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (LifecycleListener listener : new ArrayList<LifecycleListener>(listeners))
			listener.onActivityDestroyed(this);
	}
}
