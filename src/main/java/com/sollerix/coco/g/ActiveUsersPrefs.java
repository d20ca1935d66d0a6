/*
 * Stores three values in the private "active_users_msg_push" file: the last open time as a long, a
 * node number as an int and a new-user flag. Each setter commits synchronously. The getters return
 * 0, 0 and false until a value has been written.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class ActiveUsersPrefs {

	private SharedPreferences prefs;
	public ActiveUsersPrefs(Context context){
		prefs=context.getSharedPreferences("active_users_msg_push", Context.MODE_PRIVATE);
	}
	/**
	 * 上一次打开应用程序的时间
	 */
	public long getLastOpenDate(){
		return prefs.getLong("last_open_date", 0);
	}
	/**
	 * 设置新用户时间的编号
	 * @param nodeNum
	 */
	public void setNodeNum(int nodeNum){
		prefs.edit().putInt("node_num", nodeNum).commit();
	}
	/**
	 * 设置上一次打开应用程序时间
	 * @param time
	 */
	public void setLastOpenDate(long time){
		prefs.edit().putLong("last_open_date", time).commit();
	}
	/**
	 * 是否是新用户
	 * @param isNewUser
	 */
	public void setNewUser(boolean isNewUser){
		prefs.edit().putBoolean("isNewUser", isNewUser).commit();
	}
	/**
	 * 获取新用户时间的编号
	 */
	public int getNodeNum(){
		return prefs.getInt("node_num", 0);
	}
	/**
	 * 是否是新用户
	 */
	public boolean isNewUser(){
		return prefs.getBoolean("isNewUser", false);
	}
}
