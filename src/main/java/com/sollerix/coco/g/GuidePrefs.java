/*
 * Stores guide-visibility flags in the "guide_preference" file. Fixed keys serve the schedule
 * guide and "my_huodong"; any other key can be used through isGuideShown and dismissGuide.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class GuidePrefs {
    private SharedPreferences prefs;

    public GuidePrefs(Context context) {
        prefs = context.getSharedPreferences("guide_preference", Context.MODE_PRIVATE);
    }

    public void setMyHuodong(boolean myHuodong) {
        prefs.edit().putBoolean("my_huodong", myHuodong).commit();
    }

    public boolean isShowScheduleGuide() {
        // Defaults to false, the opposite of the generic keys below.
        return prefs.getBoolean("show_schedule_guide", false);
    }

    public boolean isGuideShown(String key) {
        // An unknown key reads as true, so a guide counts as shown until dismissGuide stores false
        // for it.
        return prefs.getBoolean(key, true);
    }
    
    public void dismissGuide(String key) {
    	// Writes to the same file as the fixed keys, so passing "show_schedule_guide" here also
    	// changes isShowScheduleGuide.
    	prefs.edit().putBoolean(key, false).commit();
    }

    public void setShowScheduleGuide(boolean isShowScheduleGuide) {
        prefs.edit().putBoolean("show_schedule_guide", isShowScheduleGuide).commit();
    }
}
