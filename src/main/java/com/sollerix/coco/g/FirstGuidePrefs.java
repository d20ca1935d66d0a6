/*
 * Holds the "first_guide" preferences file and can only wipe it.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstGuidePrefs {

    private Context context;
    private SharedPreferences prefs;

    public FirstGuidePrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("first_guide", Context.MODE_PRIVATE);
    }


    public void clearGuideState() {
        // Clears every key in the file, not one flag.
        prefs.edit().clear().commit();
    }
}
