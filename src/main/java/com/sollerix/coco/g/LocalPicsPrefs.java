/*
 * Stores a local pictures URL string and a rename flag in the private "schedule_local_pics" file;
 * the URL reads "" until set.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalPicsPrefs {
    private SharedPreferences prefs;
    private Context context;

    public LocalPicsPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("schedule_local_pics",
                Context.MODE_PRIVATE);
    }

    public String getLocalPicsUrl() {
        return prefs.getString("local_pics_url", "");
    }

    public void setLocalPicsUrl(String localPicsUrl) {
        prefs.edit().putString("local_pics_url", localPicsUrl).commit();
    }

    /**
     * The flag is only written here; no getter in this class reads it.
     */
    public void setReviseLocalPicsName(boolean reviseLocalPicName) {
        prefs.edit().putBoolean("reviseLocalPicsName", reviseLocalPicName)
                .commit();
    }
}
