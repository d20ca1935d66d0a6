/*
 * Save click handler for the complex-view configure screen. It writes the chosen color position,
 * the runBackground and isFrist flags, and the selected calendar ids to the screen's preferences.
 * It then broadcasts the background-changed action and hands off to saveAndFinish.
 */
package com.sollerix.coco.widget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class ComplexViewSaveListener implements View.OnClickListener {
    final ComplexViewConfigure configure;

    ComplexViewSaveListener(ComplexViewConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = configure.preferences.edit();
        editor.putInt("selectedPosition", configure.selectedPosition);
        editor.putBoolean("runBackground", true);
        editor.putBoolean("isFrist", true);
        editor.putString("cids", configure.getSelectedIds());
        // commit writes synchronously, so the values are stored before the broadcast goes out.
        editor.commit();
        configure.sendBroadcast(new Intent("coco.action.theme.setup.bg.changed"));
        configure.saveAndFinish();
    }
}
