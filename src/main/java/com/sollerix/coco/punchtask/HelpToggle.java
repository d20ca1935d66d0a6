package com.sollerix.coco.punchtask;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the help overlay of the task hub is still to be shown.
 */
class HelpToggle {
    private final SharedPreferences prefs;

    HelpToggle(Context context) {
        prefs = context.getSharedPreferences("punch_task_help", Context.MODE_PRIVATE);
    }

    boolean isVisible() {
        return prefs.getBoolean("show_help", true);
    }

    void setVisible(boolean visible) {
        prefs.edit().putBoolean("show_help", visible).commit();
    }
}
