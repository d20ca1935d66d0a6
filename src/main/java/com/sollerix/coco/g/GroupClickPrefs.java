/*
 * Tracks two one-time UI flags in the "groupclick" file.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class GroupClickPrefs {
	private SharedPreferences prefs;
	public GroupClickPrefs(Context context){
        prefs = context.getSharedPreferences("groupclick", Context.MODE_PRIVATE);
    }
	
	public Boolean getFirstClickWelcomeDialog(){
		// Defaults to false, while the guide flag below defaults to true.
		return prefs.getBoolean("first_click_welcome_dialog_365", false);
	}
	
	public void setFirstClickWelcomeDialog(Boolean flag){
		// The flag must not be null, since it is unboxed for putBoolean.
		prefs.edit().putBoolean("first_click_welcome_dialog_365", flag).commit();
	}
	
	public Boolean getFirstShowGuide(){
		// Returns true until something stores false.
		return prefs.getBoolean("first_show_guide", true);
	}
	
	public void setFirstShowGuide(Boolean flag){
		prefs.edit().putBoolean("first_show_guide", flag).commit();
	}
}
