/*
 * Stores three strings for the FaXian tabs in the "FaXianTabs" preferences file, each written with
 * a blocking commit.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class FaXianTabPrefs{

    private SharedPreferences prefs;

    public FaXianTabPrefs(Context context){
        prefs = context.getSharedPreferences("FaXianTabs", Context.MODE_PRIVATE);
    }

    public String getPrefix() {
        // Returns null until a prefix has been set.
        return prefs.getString("prefix", null);
    }

    public void setPrefix(String prefix) {
        prefs.edit().putString("prefix", prefix).commit();
    }

    public String getTabsList() {
        // Returns null until a list has been stored; the list is kept as a single string.
        return prefs.getString("tabslist", null);
    }

    public void setTabsList(String list) {
        prefs.edit().putString("tabslist", list).commit();
    }
    
    public String getShowTabName() {
        // Unlike the other two getters, this defaults to an empty string.
        return prefs.getString("show_tab_name", "");
    }

    public void setShowTabName(String showTabName) {
        prefs.edit().putString("show_tab_name", showTabName).commit();
    }
}
