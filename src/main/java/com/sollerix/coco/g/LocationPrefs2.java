/*
 * Persists the public location city: its code, its name and two status flags, in the
 * "location_public" file.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class LocationPrefs2 {

    private Context context;
    private SharedPreferences prefs;

    public LocationPrefs2(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("location_public", Context.MODE_PRIVATE);
    }

    public String getCityCode() {
        // "0" is the not-set default; AppUpgrader.syncWeatherLocation treats it as the trigger to
        // fill in a city.
        return prefs.getString("cityCode", "0");
    }

    public void setCityCode(String cityCode) {
        prefs.edit().putString("cityCode", cityCode).commit();
    }

    public void setLocationFailure(boolean b) {
    	prefs.edit().putBoolean("locationFailure", b).commit();
    }

    public String getCityCn() {
        // Returns null until a city name has been stored.
        return prefs.getString("cityCN", null);
    }

    public void setCityCn(String cityCN) {
        prefs.edit().putString("cityCN", cityCN).commit();

    }

    public void setPositioning(boolean isPositioning){
        // This flag is written here under "positioning".
        prefs.edit().putBoolean("positioning", isPositioning).commit();
    }

    public boolean isLocationFailure() {
        // Returns false until setLocationFailure stores true.
        return prefs.getBoolean("locationFailure", false);
    }
}
