/*
 * Remembers the short name of the device time zone in the "Timezone" file and reports when the
 * current name differs from the stored one.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

import com.funambol.util.v;

import java.util.TimeZone;

public class TimezonePrefs {
    private SharedPreferences prefs;
    String timezone;

    public TimezonePrefs(Context context) {
        prefs = context.getSharedPreferences("Timezone", Context.MODE_PRIVATE);
        TimeZone tz = TimeZone.getDefault();
        // Captured once, with daylight=false. A daylight-saving switch alone does not change the
        // name, and this instance never sees a later zone change.
        timezone = tz.getDisplayName(false, TimeZone.SHORT);
        // The current name is written only when v.a returns true for the stored value.
        if (v.a(prefs.getString("time", ""))) {
            setTime(timezone);
        }
    }

    public void setTime(String time) {
        prefs.edit().putString("time", time).commit();
    }

    public void setNotRemind(boolean car) {
        prefs.edit().putBoolean("not_remind", car).commit();
    }

    public boolean checkTimezoneChanged() {
        // On a mismatch, the new name is stored and not_remind is set before returning true. For
        // example, stored "PST" with current "CST" gives true once, then false on the next call.
        if (!prefs.getString("time", "").equals(timezone)) {
            setTime(timezone);
            setNotRemind(true);
            return true;
        }
        return false;
    }

    public boolean isNotRemind() {
        return prefs.getBoolean("not_remind", false);
    }
}
