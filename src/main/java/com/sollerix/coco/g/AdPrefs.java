/*
 * Keeps three ad payload strings and a month-shown marker in the private "ads" file, each under
 * its own key and written with a synchronous commit.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPrefs {

	private SharedPreferences prefs;

	public AdPrefs(Context context) {
		prefs = context.getSharedPreferences(
				"ads", Context.MODE_PRIVATE);
	}

	public String getDateAd() {
		// A missing list reads as "[]", the text of an empty JSON array, rather than null or
		// empty; the alert and month getters behave the same way.
		return prefs.getString("date_ad", "[]");
	}

	public void setDateAd(String dateAd) {
		prefs.edit().putString("date_ad", dateAd).commit();
	}

	public String getAlertAd() {
		return prefs.getString("alert_ad", "[]");
	}

	public void setAlertAd(String alertAd) {
		prefs.edit().putString("alert_ad", alertAd).commit();
	}

	public String getMonthAd() {
		return prefs.getString("month_ad", "[]");
	}

	public void setMonthAd(String monthAd) {
		prefs.edit().putString("month_ad", monthAd).commit();
	}

	public String getMonthShowedDate() {
		// Unlike the ad lists, this value defaults to the empty string.
		return prefs.getString("month_showed_date", "");
	}

	public void setMonthShowedDate(String monthShowedDate) {
		prefs.edit().putString("month_showed_date", monthShowedDate).commit();
	}
}
