/*
 * Keeps a login flag and four account-binding flags in the "first_install_login" file; each flag
 * is written with a blocking commit.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstInstallLoginPrefs {

    private Context context;
    private SharedPreferences prefs;

    public FirstInstallLoginPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("first_install_login", Context.MODE_PRIVATE);
    }

    public void setLoggedIn(boolean b) {
    	// Stored under "isLogin", separate from the binding flags below.
    	prefs.edit().putBoolean("isLogin",b).commit();
    }

    public boolean isWeiboBound() {
        // Each "bound" getter returns false until its setter has stored a value.
        return prefs.getBoolean("isWeiBO", false);
    }

    public void setWeiboBound(boolean boundWeibo){
    	prefs.edit().putBoolean("isWeiBO", boundWeibo).commit();
    }

    /**
     * Reads the "isQZ" key, which only setQzBound writes.
     */
    public boolean isQzBound(){
        return prefs.getBoolean("isQZ", false);
    }

    public void setQzBound(boolean boundQzone){
        prefs.edit().putBoolean("isQZ", boundQzone).commit();
    }

    /**
     * Reads the "isBaidu" key, which only setBaiduBound writes.
     */
    public boolean isBaiduBound(){
        return prefs.getBoolean("isBaidu", false);
    }

    public void setBaiduBound(boolean boundBaidu){
        prefs.edit().putBoolean("isBaidu", boundBaidu).commit();
    }

    /**
     * Reads the "isQQ" key, which only setQqBound writes.
     */
    public boolean isQqBound(){
    	return prefs.getBoolean("isQQ", false);
    }

    public void setQqBound(boolean boundQQ){
        prefs.edit().putBoolean("isQQ", boundQQ).commit();
    }
}
