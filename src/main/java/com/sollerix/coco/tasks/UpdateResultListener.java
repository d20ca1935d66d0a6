/*
 * Callback receiving a result string; ScheduleUpdateTask passes it the raw server reply, which may
 * be null.
 */
package com.sollerix.coco.tasks;

public interface UpdateResultListener{
	void onUpdateResult(String state);
}
