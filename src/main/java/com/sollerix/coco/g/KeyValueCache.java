package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small persistent cache of strings by key (e.g. the remind-user JSON of a group schedule).
 */
public class KeyValueCache {
    private final SharedPreferences prefs;

    public KeyValueCache(Context context) {
        prefs = context.getSharedPreferences("key_value_cache", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }
}
