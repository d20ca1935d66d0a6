/*
 * Records today's date as a yyyyMMdd string under "date" in the "AdShow" file and tells whether
 * the current day differs from the recorded one.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdShowPrefs {
	private SharedPreferences prefs;

	public AdShowPrefs(Context context) {
		prefs=context.getSharedPreferences("AdShow", Context.MODE_PRIVATE);
	}
	
	public void saveShowDate(){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		String dateString=sdf.format(new Date(System.currentTimeMillis()));
		prefs.edit().putString("date", dateString).commit();
	}

	public boolean isNewDay(){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		String isnewDay=sdf.format(new Date(System.currentTimeMillis()));;
		// Both dates use the default time zone. With nothing saved, the default "" never equals an
		// eight-digit date, so the first call returns true.
		return !isnewDay.equals(prefs.getString("date", ""));
	}
}
