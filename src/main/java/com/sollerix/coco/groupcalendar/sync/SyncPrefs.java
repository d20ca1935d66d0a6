/*
 * Holds group-sync state in the private "group_sync" SharedPreferences: a comma-terminated list of
 * calendar ids under "calendar_ids", plus per-calendar values under keys prefixed start_, end_,
 * ts_ and name_. Every setter commits synchronously before returning, and missing values read back
 * as 0 or "".
 */
package com.sollerix.coco.groupcalendar.sync;

import android.content.Context;
import android.content.SharedPreferences;

public class SyncPrefs {
	private SharedPreferences prefs;

	public SyncPrefs(Context c) {
		prefs = c.getSharedPreferences("group_sync", Context.MODE_PRIVATE);
	}

	public long getTs(String cid) {
		return prefs.getLong("ts_" + cid, 0l);
	}

	public String getCalendarIds() {
		return prefs.getString("calendar_ids", "");
	}

	public void setStart(String cid, int start) {
		prefs.edit().putInt("start_" + cid, start).commit();
	}

	public void setTs(String cid, long ts) {
		prefs.edit().putLong("ts_" + cid, ts).commit();
	}
	
	public void setName(String cid, String name){
		prefs.edit().putString("name_"+cid, name).commit();
	}

	public int getStart(String cid) {
		return prefs.getInt("start_" + cid, 0);
	}

	public void setEnd(String cid, int end) {
		prefs.edit().putInt("end_" + cid, end).commit();
	}

	public int getEnd(String cid) {
		return prefs.getInt("end_" + cid, 0);
	}

	public String getName(String cid) {
		return prefs.getString("name_" + cid, "");
	}

	public void addCalendarId(String cid) {
		String oldvalue = prefs.getString("calendar_ids", "");
		// Each id is followed by a comma, so the list grows as "" to "3," to "3,8,"; existing
		// entries are not checked.
		String newvalue = oldvalue + cid + ",";
		prefs.edit().putString("calendar_ids", newvalue).commit();
	}

	public void removeCalendar(String cid) {
		String oldvalue = prefs.getString("calendar_ids", "");
		// rebuild the list entry by entry so that ids containing cid are kept
		String newvalue = "";
		for (String c : oldvalue.split(",")) {
			if (c.length() > 0 && !c.equals(cid)) {
				newvalue += c + ",";
			}
		}
		// The new list and the removal of all four per-calendar keys are written together in a
		// single commit.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("calendar_ids", newvalue);
		editor.remove("ts_" + cid);
		editor.remove("start_" + cid);
		editor.remove("end_" + cid);
		editor.remove("name_" + cid);
		editor.commit();
	}
	
	public boolean hasCalendarId(String cid) {
		String cids = prefs.getString("calendar_ids", "");
		String[] cidlist = cids.split(",");
		boolean result = false;
		for(String c : cidlist){
			// Compares whole entries, so "1" is not found in "12,".
			if (c.equals(cid)) {
				result = true;
				break;
			}
		}
		return result;
	}
}
