/*
 * Uses the whole private "address" file as a map from city name to city code, so putting an
 * existing name replaces its code.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class AddressPrefs {
    private SharedPreferences sharedPreferences;

    public AddressPrefs(Context context) {
        sharedPreferences = context.getSharedPreferences("address",
                Context.MODE_PRIVATE);
    }

    public Map<String, String> getAddresses() {
        // The unchecked cast holds as long as only putAddress writes to this file, since it stores
        // only strings.
        return (Map<String, String>) sharedPreferences.getAll();
    }

    public void removeAddress(String cityName) {
        sharedPreferences.edit().remove(cityName).commit();
    }

    public void putAddress(String cityName, String citycode) {
        sharedPreferences.edit().putString(cityName, citycode).commit();
    }
}
