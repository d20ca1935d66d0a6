/*
 * Persists one "mid" string in the "group_msg_mid" file.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class GroupMsgMidPrefs {
	private SharedPreferences prefs;
	public GroupMsgMidPrefs(Context context){
        prefs = context.getSharedPreferences("group_msg_mid", Context.MODE_PRIVATE);
    }
	
	public String getMid() {
		// Returns an empty string when no mid has been stored.
		return prefs.getString("mid", "");
	}

	public void setMid(String mid) {
		prefs.edit().putString("mid", mid).commit();
	}
}
