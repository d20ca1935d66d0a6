/*
 * mirrors the ignore-this-update checkbox into MainTab. Checking it tells the update agent to
 * ignore this response and sets ignored; unchecking clears ignored. Either way the value is saved
 * to updateSettings, which MainTabUpdateListener checks before showing the dialog.
 */
package com.sollerix.coco;

import android.widget.CompoundButton;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

class UpdateIgnoreCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainTab tab;
    final UpdateResponse response;

    UpdateIgnoreCheckListener(MainTab tab, UpdateResponse response) {
        this.tab = tab;
        this.response = response;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            UmengUpdateAgent.ignoreUpdate(tab, response);
            tab.ignored = true;
            UmengUpdateAgent.ignoreUpdate(tab, response);
        } else {
            tab.ignored = false;
        }
        tab.updateSettings.setIgnoreUpdate(tab.ignored);
    }
}
