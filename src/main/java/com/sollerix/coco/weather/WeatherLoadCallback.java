/*
 * Reacts to WeatherLoadTask on behalf of ManagerRefreshClickListener. Both callbacks drop the sync
 * icon's rotation. A refresh that starts broadcasts coco.action.WEATHER_UPDATE, and an end with
 * isRefresh false shows a failure dialog whose button does nothing further.
 */
package com.sollerix.coco.weather;

import android.content.Intent;

import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.weather.entities.LoadListener;

class WeatherLoadCallback implements LoadListener {
    final ManagerRefreshClickListener parent;

    WeatherLoadCallback(ManagerRefreshClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoadStart(Boolean isRefresh) {
        if (parent.cityManager.syncIcon.getAnimation() != null)
            parent.cityManager.syncIcon.setAnimation(null);
        // A null isRefresh throws on unboxing, here and in onLoadEnd.
        if (isRefresh) {
            Intent intent = new Intent("coco.action.WEATHER_UPDATE");
            parent.cityManager.sendBroadcast(intent);
        }
    }

    @Override
    public void onLoadEnd(Boolean isRefresh) {
        if (parent.cityManager.syncIcon.getAnimation() != null)
            parent.cityManager.syncIcon.setAnimation(null);
        if (!isRefresh) {
            new AlertDialogBuilder(parent.cityManager).setMessage(
                    parent.cityManager.getString(R.string.failed_load_weather))
                    .setPositiveButton(R.string.weather_close, new NoOpClickListener(this))
                    .create().show();
        }
    }
}
