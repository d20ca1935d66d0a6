/*
 * Stores icon choices as integers in the private slq_icon_preference file, with one key for each
 * kind of icon. Getters clamp what they read: a missing key reads as 0, and that or any unknown
 * value falls back to the last choice, which is 3, or 5 for the danger icon. Setters use commit,
 * which writes synchronously and blocks the calling thread. The mc_icon, record_icon and
 * sql_show_in_calendar keys are written here but no getter in this class reads them.
 */
package com.sollerix.calslq.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class IconPreferences {
	private SharedPreferences prefs;
	
	public IconPreferences(Context context) {
		prefs = context.getSharedPreferences("slq_icon_preference", Context.MODE_PRIVATE);
	}
	
	/**
	 * A stored 2 returns 2, while a stored 0 or 7 returns 3.
	 */
	public int getRealMcIcon() {
		int realMcIcon = prefs.getInt("real_mc_icon", 0);
		if(realMcIcon == 1) {
			return 1;
		} else if(realMcIcon == 2) {
			return 2;
		} else {
			return 3;
		}
	}
	
	public void setRealMcIcon(int icon) {
		prefs.edit().putInt("real_mc_icon", icon).commit();;
	}
	
	public void setShowInCalendar(boolean show) {
		prefs.edit().putBoolean("sql_show_in_calendar", show).commit();
	}
	
	//安全期图标
	public int getSafeIcon() {
		int safeIcon = prefs.getInt("safe_icon", 0);
		if(safeIcon == 1) {
			return 1;
		} else if(safeIcon == 2) {
			return 2;
		} else {
			return 3;
		}
	}
	
	//经期图标
	public void setMcIcon(int icon) {
		prefs.edit().putInt("mc_icon", icon).commit();;
	}
	
	//危险期图标
	public int getDangerIcon() {
		// There are five choices here, so a stored 0 or 9 returns 5.
		int dangerIcon = prefs.getInt("danger_icon", 0);
		if(dangerIcon == 1){
			return 1;
		} else if(dangerIcon == 2) {
			return 2;
		} else if(dangerIcon == 3) {
			return 3;
		} else if(dangerIcon == 4) {
			return 4;
		} else {
			return 5;
		}
	}
	
	//安全期图标
	public void setSafeIcon(int icon) {
		prefs.edit().putInt("safe_icon", icon).commit();;
	}
	
	//排卵期图标
	public int getOvulateIcon() {
		int ovulateIcon = prefs.getInt("ovulate_icon", 0);
		if(ovulateIcon == 1) {
			return 1;
		} else if(ovulateIcon == 2) {
			return 2;
		} else {
			return 3;
		}
	}
	
	//危险期图标
	public void setDangerIcon(int icon) {
		prefs.edit().putInt("danger_icon", icon).commit();;
	}
	
	//排卵期图标
	public void setOvulateIcon(int icon) {
		prefs.edit().putInt("ovulate_icon", icon).commit();;
	}
	
	//生理记录图标
	public void setRecordIcon(int icon) {
		prefs.edit().putInt("record_icon", icon).commit();
	}
}
