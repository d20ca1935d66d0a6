/*
 * Coordinates background sync of the group calendars whose ids SyncPrefs holds. startSync launches
 * a SyncTask unless one is running, tracked by the static syncing flag that the task raises in
 * onPreExecute and lowers in onPostExecute; the task runs syncAllCalendars on a worker thread.
 * While a sync runs, addCalendar and deleteCalendar only record the cid in pending (true to
 * refetch, false to delete), and SyncTask applies those entries once the run ends.
 */
package com.sollerix.coco.groupcalendar.sync;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupSync {

	private static GroupSync instance;
	/**
	 * Static and unsynchronized; read on the calling thread by startSync, addCalendar and
	 * deleteCalendar.
	 */
	static boolean syncing;
	HashMap<String, Boolean> pending = new HashMap<>();

	private GroupSync() {
		// do nothing
	}

	public static GroupSync getInstance() {
		synchronized (GroupSync.class) {
			if (instance == null) {
				instance = new GroupSync();
			}
		}
		return instance;
	}

	/**
	 * Builds four parallel lists where index i of each belongs to the same cid; calendars with no
	 * stored state send 0 for start, end and timestamp.
	 */
	final void syncAllCalendars(Context context) {
		ScheduleSync manager = new ScheduleSync(context);
		List<String> cids = manager.getCalendarIds();
		List<String> calendarIds = new ArrayList<>();
		List<String> startDates = new ArrayList<>();
		List<String> endDates = new ArrayList<>();
		List<String> timestamps = new ArrayList<>();
		SyncPrefs prefs = new SyncPrefs(context);
		for (String cid : cids) {
			calendarIds.add(cid);
			startDates.add(String.valueOf(prefs.getStart(cid)));
			endDates.add(String.valueOf(prefs.getEnd(cid)));
			timestamps.add(String.valueOf(prefs.getTs(cid)));
		}
		if (cids.size() > 0) {
			// repeat while the server hands back a cache key for the next page
			String syncResult = null;
			// The first call passes null so no cacheKey is sent; each later call passes back the
			// key the previous page returned.
			do {
				syncResult = manager.syncSchedules(syncResult, calendarIds, startDates, endDates, timestamps);
			} while (!syncResult.equals("ok") && !syncResult.equals("error"));
		}
	}

	public void startSync(Context context) {
		ScheduleSync scheduleSync = new ScheduleSync(context);
		List<String> cids = scheduleSync.getCalendarIds();
		// A call made while a task is running starts nothing.
		if (cids.size() > 0 && !syncing) {
			new SyncTask(this, context).execute();
		}
	}

	/**
	 * The prefs entry is removed and the update broadcast sent at once either way; only the local
	 * schedule deletion waits for the running sync to finish.
	 */
	public void deleteCalendar(Context context, String cid) {
		if (syncing) {
			synchronized (pending) {
				pending.put(cid, false);
			}
		} else {
			ScheduleSync manager = new ScheduleSync(context);
			manager.deleteCalendar(Long.parseLong(cid));
		}
		new SyncPrefs(context).removeCalendar(cid);
		context.sendBroadcast(new Intent("coco.action.schedule.update"));
	}

	public void addCalendar(Context context, String cid, String name) {
		SyncPrefs prefs = new SyncPrefs(context);
		prefs.addCalendarId(cid);
		prefs.setName(cid, name);
		if (syncing) {
			// true: SyncTask.onPostExecute resets the calendar's sync state so the next sync fetches it
			synchronized (pending) {
				pending.put(cid, true);
			}
		} else {
			startSync(context);
		}
	}
}
