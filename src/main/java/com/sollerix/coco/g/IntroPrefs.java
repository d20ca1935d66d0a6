/*
 * Holds a single "is_show" intro flag, which defaults to true.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class IntroPrefs {

    private SharedPreferences prefs;

    public IntroPrefs(Context context) {
        prefs = context.getSharedPreferences("intro_preference", Context.MODE_PRIVATE);
    }

    public boolean isShow() {
        // True until hide() is called; AppUpgrader.upgrade calls show() to set it back to true.
        return prefs.getBoolean("is_show", true);
    }

    public void hide() {
        prefs.edit().putBoolean("is_show", false).commit();
    }

    public void show() {
        prefs.edit().putBoolean("is_show", true).commit();
    }
}
