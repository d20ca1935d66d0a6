/*
 * Save click handler for the weather-schedule configure screen. It writes the chosen color
 * position, the runBackground and isFrist flags, and the selected calendar ids to the screen's
 * prefs. It then broadcasts the background-changed action and calls updateWidgetAndFinish.
 */
package com.sollerix.coco.widget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class WeatherScheduleSaveListener implements View.OnClickListener {
    final WeatherScheduleConfigure configure;

    WeatherScheduleSaveListener(WeatherScheduleConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = configure.prefs.edit();
        editor.putInt("selectedPosition", configure.selectedPosition);
        editor.putBoolean("runBackground", true);
        editor.putBoolean("isFrist", true);
        editor.putString("cids", configure.getSelectedIds());
        // commit writes synchronously, so the values are stored before the broadcast.
        editor.commit();
        configure.sendBroadcast(new Intent("coco.action.theme.setup.bg.changed"));
        configure.updateWidgetAndFinish();
    }
}
