/*
 * Holds weather, traffic and first-refresh flags in the private "see_today" file, all false until
 * set, and combines them in shouldShowToday.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class SeeTodayPrefs {

    private SharedPreferences prefs;

    public SeeTodayPrefs(Context context) {
        prefs = context.getSharedPreferences("see_today", Context.MODE_PRIVATE);
    }

    public void setWeather(boolean weather) {
        prefs.edit().putBoolean("weather", weather).commit();
    }

    public boolean isWeather() {
        return prefs.getBoolean("weather", false);
    }

    public void setTraffic(boolean traffic) {
        prefs.edit().putBoolean("traffic", traffic).commit();
    }

    public boolean isTraffic() {
        return prefs.getBoolean("traffic", false);
    }

    public void setFirstRefresh(boolean firstRefresh) {
        // The key is spelled "is_frist_refresh", and isFirstRefresh reads the same spelling.
        prefs.edit().putBoolean("is_frist_refresh", firstRefresh).commit();
    }

    public boolean shouldShowToday() {
        // True when the first-refresh flag is set, or when both weather and traffic are set. For
        // example, weather true and traffic false, with the first flag false, gives false.
        return isFirstRefresh() || (isWeather() && isTraffic());
    }

    public boolean isFirstRefresh() {
        return prefs.getBoolean("is_frist_refresh", false);
    }

}
