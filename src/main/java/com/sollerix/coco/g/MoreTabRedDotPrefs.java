/*
 * Tracks the More tab's red-dot state: a first-enter flag, a count and a time string, kept in
 * "more_tab_reddot".
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class MoreTabRedDotPrefs {
    private SharedPreferences prefs;

    public MoreTabRedDotPrefs(Context context) {
    	prefs = context.getSharedPreferences("more_tab_reddot", Context.MODE_PRIVATE);
    }

    public void setFristEnterCount(int count){
    	// Keys use the "frist" spelling, so readers must use the same spelling.
    	prefs.edit().putInt("frist_enter_count", count).commit();
    }
    
    public void setTime(String time){
    	prefs.edit().putString("time", time).commit();
    }
    
    public void setFristEnter(boolean fristEnter){
    	prefs.edit().putBoolean("frist_enter", fristEnter).commit();
    }
    
    public boolean isFristEnter(){
    	// Returns true until setFristEnter stores false.
    	return prefs.getBoolean("frist_enter", true);
    }
    
    public int getFristEnterCount(){
    	// Returns 0 until a count is stored.
    	return prefs.getInt("frist_enter_count", 0);
    }
    
    public String getTime(){
    	// The time is kept as a string and defaults to empty.
    	return prefs.getString("time","");
    }
}
