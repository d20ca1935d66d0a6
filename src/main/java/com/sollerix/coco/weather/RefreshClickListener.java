/*
 * Tapping this control calls exit on the shared AppManager instance.
 */
package com.sollerix.coco.weather;

import android.view.View;

import com.sollerix.coco.utils.AppManager;

class RefreshClickListener implements View.OnClickListener {
    final Weather weather;

    RefreshClickListener(Weather weather) {
        this.weather = weather;
    }

    @Override
    public void onClick(View arg0) {
        AppManager.getInstance().exit();
    }
}
