/*
 * Stores one flag under "isignore_update" in a file of the same name; it reads false until set.
 * The setter unboxes its Boolean argument, so passing null throws.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class IgnoreUpdatePrefs {
    private SharedPreferences prefs;

    public IgnoreUpdatePrefs(Context context) {
        prefs=context.getSharedPreferences("isignore_update", Context.MODE_PRIVATE);
    }

    public Boolean isIgnoreUpdate(){
        return prefs.getBoolean("isignore_update", false);
    }

    public void setIgnoreUpdate(Boolean isIgnoreUpdate) {
        prefs.edit().putBoolean("isignore_update", isIgnoreUpdate).commit();
    }
}
