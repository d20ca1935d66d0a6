/*
 * Keeps one lazily created shared instance that holds two activity lists. finishActivities
 * finishes the activities added with addActivity, and exit finishes the ones added with
 * addPendingActivity and then drops the instance.
 */
package com.sollerix.coco.utils;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class AppManager extends Application {

	private List<Activity> activities = new LinkedList<Activity>();

	private List<Activity> pendingActivities = new LinkedList<Activity>();

	private static AppManager instance = null;

	private AppManager() {
	}

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishActivities() {
		for (Activity activity : activities) {
			activity.finish();
		}
	}

	public void addPendingActivity(Activity activity) {
		pendingActivities.add(activity);
	}

	public void exit() {

		for (Activity activity : pendingActivities) {
			activity.finish();
		}
		// With the instance cleared, the next getInstance call builds a fresh object with empty
		// lists.
		instance = null;
	}
}
