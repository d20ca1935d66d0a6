/*
 * Caches the group list as one string in the "my_group" file.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class MyGroupPrefs {
	private SharedPreferences prefs;
	public MyGroupPrefs(Context context){
        prefs = context.getSharedPreferences("my_group", Context.MODE_PRIVATE);
    }
	
	public String getList() {
		// Returns an empty string when no list is stored or after clearList.
		return prefs.getString("list", "");
	}

	public void setList(String list) {
		prefs.edit().putString("list", list).commit();
	}
	
	public void clearList(){
		// Clears the whole file, which holds only this list.
		prefs.edit().clear().commit();
	}
}
