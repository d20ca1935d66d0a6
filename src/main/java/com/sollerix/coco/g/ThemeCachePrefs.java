/*
 * Opens the private "theme_cache_preference" file only to wipe it; clearThemeCache removes every
 * key in one commit.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 主题缓存
 */
public class ThemeCachePrefs {

	private SharedPreferences prefs;

	public ThemeCachePrefs(Context context) {
		prefs = context.getSharedPreferences("theme_cache_preference",
				Context.MODE_PRIVATE);
	}

	public void clearThemeCache() {
		prefs.edit().clear().commit();
	}


}
