/*
 * Holds the user id, signature, header and header URL in the private "user_preferences" file.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

	private SharedPreferences prefs;

	public UserPrefs(Context context) {
		prefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
	}

	public long getUserId() {
		// Returns Long.MIN_VALUE until setUserId stores an id, so a stored 0 can be told apart
		// from no id.
		return prefs.getLong("user_id", Long.MIN_VALUE);
	}

	public void setUserId(long userId) {
		prefs.edit().putLong("user_id", userId).commit();
	}

	public void setSignature(String signature) {
		prefs.edit().putString("signature", signature).commit();
	}

	public String getSignature() {
		// The three string getters return "" when unset.
		return prefs.getString("signature", "");
	}

	public void setHeader(String header) {
		prefs.edit().putString("header", header).commit();
	}

	public String getHeader() {
		return prefs.getString("header", "");
	}

	public void setHeaderUrl(String headerUrl) {
		prefs.edit().putString("header_url", headerUrl).commit();
	}

	public String getHeaderUrl() {
		return prefs.getString("header_url", "");
	}

	public void clearUser() {
		// Removes every key at once, after which getUserId returns Long.MIN_VALUE again.
		prefs.edit().clear().commit();
	}
}
