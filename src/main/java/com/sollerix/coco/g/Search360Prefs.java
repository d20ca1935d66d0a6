/*
 * Stores one integer, wxInvite, in the "search360" file.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class Search360Prefs {
	private SharedPreferences prefs;
	
	public Search360Prefs(Context context){
		prefs = context.getSharedPreferences("search360", Context.MODE_PRIVATE);
	}
	
	 public int getWxInvite() {
	     // Returns 0 until a value is stored.
	     return prefs.getInt("wxInvite", 0);
	 }

	 public void setWxInvite(int wxInvite) {
	 	prefs.edit().putInt("wxInvite", wxInvite).commit();
	 }
}
