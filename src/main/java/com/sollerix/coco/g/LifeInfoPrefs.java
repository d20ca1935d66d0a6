/*
 * Stores per-key visibility flags in the "life_info_preferences" file.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class LifeInfoPrefs {
    private SharedPreferences prefs;

    public LifeInfoPrefs(Context context) {
        prefs = context.getSharedPreferences("life_info_preferences", Context.MODE_PRIVATE);
    }

    public void setFlag(String cacheKey, boolean isShow) {
        prefs.edit().putBoolean(cacheKey, isShow).commit();
    }

    public boolean getFlag(String cacheKey) {
        // A key never set reads as true, so a flag stays on until setFlag stores false.
        return prefs.getBoolean(cacheKey, true);
    }

}
