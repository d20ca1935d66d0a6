/*
 * Holds one string under "list" in the private "calendar_category" file; getList returns "" until
 * setList has stored a value.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 日历分类信息
 */
public class CategoryPrefs {

	private SharedPreferences prefs;

	public CategoryPrefs(Context context) {
		prefs = context.getSharedPreferences(
				"calendar_category", Context.MODE_PRIVATE);
	}

	public String getList() {
		return prefs.getString("list", "");
	}

	public void setList(String list) {
		prefs.edit().putString("list", list).commit();
	}
}
