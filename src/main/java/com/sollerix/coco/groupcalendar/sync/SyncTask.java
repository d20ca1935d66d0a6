/*
 * Runs GroupSync.syncAllCalendars on a worker thread, framed by the static syncing flag:
 * onPreExecute clears pending and raises the flag before work starts, and onPostExecute applies
 * the calendar changes queued during the run and then lowers it. pending is left filled after the
 * run and cleared only when the next task starts.
 */
package com.sollerix.coco.groupcalendar.sync;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

class SyncTask extends AsyncTask<Void, Void, Void>{
	
	final GroupSync manager;
	final Context context;
	
	SyncTask(GroupSync manager, Context context){
		this.manager = manager;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		manager.syncAllCalendars(context);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if(manager.pending.size() > 0){
			SyncPrefs prefs = new SyncPrefs(context);
			ScheduleSync manager2 = new ScheduleSync(context);
			List<Long> delete = new ArrayList<>();
			for(String cid : manager.pending.keySet()){
				// True entries reset ts, start and end to 0 so the next sync fetches the calendar
				// from scratch; false entries are collected and deleted in one deleteCalendars
				// call.
				if(manager.pending.get(cid)){
					prefs.setTs(cid, 0);
					prefs.setStart(cid, 0);
					prefs.setEnd(cid, 0);
				}else{
					delete.add(Long.parseLong(cid));
				}
			}
			if(delete.size() > 0){
				manager2.deleteCalendars(delete);
			}
		}
		GroupSync.syncing = false;
	}
	
	@Override
	protected void onPreExecute() {
		manager.pending.clear();
		GroupSync.syncing = true;
		super.onPreExecute();
	}

}
