package com.sollerix.calslq.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollerix.calslq.util.PeriodConstants;

/**
 * Whether the period calendar is shown (the switch of the period settings), kept in the period
 * preferences; on until it is turned off.
 */
public class PeriodSwitchState {
	private final SharedPreferences prefs;

	public PeriodSwitchState(Context context) {
		prefs = context.getSharedPreferences(PeriodConstants.prefName, Context.MODE_PRIVATE);
	}

	public boolean isOn() {
		return prefs.getBoolean("switch_on", true);
	}

	public void save(boolean on) {
		prefs.edit().putBoolean("switch_on", on).commit();
	}
}
