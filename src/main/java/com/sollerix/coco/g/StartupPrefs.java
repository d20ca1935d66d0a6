/*
 * Stores list, prefix, cellprefix and celllist strings in the private "startup_preference" file,
 * along with a version marker that the constructor sets up before any other access.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class StartupPrefs {
    private SharedPreferences prefs;

    public StartupPrefs(Context context) {
        prefs = context.getSharedPreferences("startup_preference",
                Context.MODE_PRIVATE);

        initVersion();
    }

    /**
     * When no version is stored (it reads as 0), the file is cleared and version 1 is written in
     * one commit. Later constructions see 1 and keep the data.
     */
    private void initVersion() {
        int version = prefs.getInt("version", 0);
        if (version == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.putInt("version", 1);
            editor.commit();
        }
    }

    public String getList() {
        // Unset values read null here and in both cell getters, but "" in getPrefix.
        return prefs.getString("list", null);
    }

    public void setList(String list) {
        prefs.edit().putString("list", list).commit();
    }

    public String getPrefix() {
        return prefs.getString("prefix", "");
    }

    public void setPrefix(String prefix) {
        prefs.edit().putString("prefix", prefix).commit();
    }

    public String getCellPrefix() {
        return prefs.getString("cellprefix", null);
    }

    public void setCellPrefix(String cellPrefix) {
        prefs.edit().putString("cellprefix", cellPrefix).commit();
    }

    public String getCellList() {
        return prefs.getString("celllist", null);
    }

    public void setCellList(String cellList) {
        prefs.edit().putString("celllist", cellList).commit();
    }
}
