/*
 * Keeps a first-launch flag and the last update time in the private slq_data_update_preference
 * file, committing each write synchronously.
 */
package com.sollerix.calslq.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdatePreferences {
	private SharedPreferences prefs;
	
	public UpdatePreferences(Context context) {
		prefs = context.getSharedPreferences("slq_data_update_preference", Context.MODE_PRIVATE);
	}
	
	public void setFirstIn(boolean firstIn) {
		prefs.edit().putBoolean("is_first_in", firstIn).commit();
	}
	
	public boolean isFirstIn() {
		// A missing key defaults to true, so this stays true until setFirstIn(false) is stored.
		return prefs.getBoolean("is_first_in", true);
	}
	
	public void recordUpdateTime() {
		// Stored as epoch milliseconds.
		prefs.edit().putLong("update_time", System.currentTimeMillis()).commit();
	}
}
