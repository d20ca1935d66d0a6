/*
 * Stores one exit flag in the "groupexit" file.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class GroupExitPrefs {
	private SharedPreferences prefs;
	public GroupExitPrefs(Context context){
        prefs = context.getSharedPreferences("groupexit", Context.MODE_PRIVATE);
    }
	
	public Boolean isExit(){
		// Returns false when nothing has been stored.
		return prefs.getBoolean("is_exit", false);
	}
	
	public void setExit(Boolean exit){
		// exit must not be null, since it is unboxed for putBoolean.
		prefs.edit().putBoolean("is_exit", exit).commit();
	}
}
