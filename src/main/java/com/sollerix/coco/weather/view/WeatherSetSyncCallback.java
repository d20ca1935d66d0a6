/*
 * Handles the located-city refresh started by a sync tap and mirrors WeatherMapSyncCallback. Every
 * outcome stops the sync icon's animation; a true result broadcasts a fixed action intent, and any
 * other outcome shows a long failure toast.
 */
package com.sollerix.coco.weather.view;

import android.content.Intent;
import android.widget.Toast;

import com.sollerix.coco.weather.entities.CurrentCityListener;

class WeatherSetSyncCallback implements CurrentCityListener {
    final SyncClickListener syncListener;

    WeatherSetSyncCallback(SyncClickListener syncListener) {
        this.syncListener = syncListener;
    }

    @Override
    public void onNoResult() {
        if(syncListener.detailView.syncIcon.getAnimation() != null){
            syncListener.detailView.syncIcon.setAnimation(null);
        }
        Toast.makeText(syncListener.detailView.context, "加载天气失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResult(Boolean flag) {
        if(syncListener.detailView.syncIcon.getAnimation() != null){
            syncListener.detailView.syncIcon.setAnimation(null);
        }
        // When both sync tasks run and succeed, each callback sends its own broadcast, so
        // receivers get two.
        if(flag) {
            syncListener.detailView.context.sendBroadcast(new Intent("coco.action.weather.add.delete.sequence.update"));
        }else{
            Toast.makeText(syncListener.detailView.context, "加载天气失败", Toast.LENGTH_LONG).show();
        }
    }
}
