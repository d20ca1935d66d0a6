/*
 * Stores one user id in the private "xg_preference" file; getUserId returns Long.MIN_VALUE until
 * setUserId has written a value.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPrefs {

	private SharedPreferences prefs;

	public PushPrefs(Context context) {
		prefs = context.getSharedPreferences(
				"xg_preference", Context.MODE_PRIVATE);
	}

	public long getUserId() {
		return prefs.getLong("user_id", Long.MIN_VALUE);
	}

	public void setUserId(long userId) {
		prefs.edit().putLong("user_id", userId).commit();
	}
}
