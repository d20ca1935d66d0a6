/*
 * Stores notification settings and timestamps in the "notify_preference" file.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class NotifyPrefs {
    private SharedPreferences prefs;

    public NotifyPrefs(Context context) {
        prefs = context.getSharedPreferences("notify_preference", Context.MODE_PRIVATE);
    }
    public void clearAll() {
    	// Removes every key, so each getter returns its default afterward.
    	prefs.edit().clear().commit();
    }
    public void setInterval(int interval) {
        prefs.edit().putInt("interval", interval).commit();
    }

    public void setTimestamp(long timestamp) {
        prefs.edit().putLong("timestamp", timestamp).commit();
    }

    public void setNotifyWeekCalendar(boolean show) {
        prefs.edit().putBoolean("notify_week_calendar", show).commit();
    }
    
    public long getTimestamp(){
    	// Returns 0 when no timestamp has been stored.
    	return prefs.getLong("timestamp", 0);
    }
    
    public void setNotifyWeather(boolean show){
    	prefs.edit().putBoolean("notify_weather", show).commit();
    }
    
	public int getInterval() {
		// Defaults to 3,600,000 ms (60·60·1000), one hour. Being an int, the interval cannot
		// exceed about 24.8 days in milliseconds.
		return prefs.getInt("interval", 60*60*1000);
	}
    
	public long getMessageTimestamp() {
		// Returns 0 when no value is stored under "messageTimestamp".
		return prefs.getLong("messageTimestamp", 0);
	}
	
	public boolean isNotifyWeekCalendar() {
		// Defaults to true, while the weather flag below defaults to false.
		return prefs.getBoolean("notify_week_calendar", true);
	}
	
	public boolean isNotifyWeather() {
		return prefs.getBoolean("notify_weather", false);
	}
}
