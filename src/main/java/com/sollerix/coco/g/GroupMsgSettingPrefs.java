/*
 * Keeps three group-message notice flags in a preferences file whose name and keys are fixed in
 * the constructor.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class GroupMsgSettingPrefs {
	private SharedPreferences prefs;
	private String groupMsgPrefsName,allNoticeKey,scheduleNoticeKey,noNoticeKey;
	public GroupMsgSettingPrefs(Context context){
		// The file name and the three keys are set here, before prefs is opened with that name.
		groupMsgPrefsName = "groupmsgsettingpreferences0";
        allNoticeKey = "misallnotice";
        scheduleNoticeKey = "misschedulenotice";
        noNoticeKey = "misnonotice";
        prefs = context.getSharedPreferences(groupMsgPrefsName, Context.MODE_PRIVATE);
    }
	
	public void resetSettings(){
		// Clears the whole file, then restores the defaults: all-notice on, schedule and no-notice
		// off. That is four separate commits, so a reader in between could see an empty file.
		prefs.edit().clear().commit();
		setAllNotice(true);
		setScheduleNotice(false);
		setNoNotice(false);
	}
	
	public void setAllNotice(Boolean b){
		// b must not be null, since it is unboxed for putBoolean.
		prefs.edit().putBoolean(allNoticeKey, b).commit();
	}
	
	public void setScheduleNotice(Boolean b){
		prefs.edit().putBoolean(scheduleNoticeKey, b).commit();
	}
	
	public void setNoNotice(Boolean b){
		prefs.edit().putBoolean(noNoticeKey, b).commit();
	}
	
}
