/*
 * Handles the saved-city-list refresh started by a sync tap. Every outcome first stops the sync
 * icon's animation. A true result then broadcasts a fixed action intent, and a false result or no
 * result shows a long failure toast.
 */
package com.sollerix.coco.weather.view;

import android.content.Intent;
import android.widget.Toast;

import com.sollerix.coco.weather.entities.CityCheckListener;

class WeatherMapSyncCallback implements CityCheckListener {
    final SyncClickListener syncListener;

    WeatherMapSyncCallback(SyncClickListener syncListener) {
        this.syncListener = syncListener;
    }

    @Override
    public void onNoResult() {
        // The null check lets either sync callback run first, since both may clear the same shared
        // icon.
        if(syncListener.detailView.syncIcon.getAnimation() != null){
            syncListener.detailView.syncIcon.setAnimation(null);
        }
        Toast.makeText(syncListener.detailView.context, "加载天气失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResult(Boolean flag) {
        if(syncListener.detailView.syncIcon.getAnimation()!=null){
            syncListener.detailView.syncIcon.setAnimation(null);
        }
        if(flag) {
            syncListener.detailView.context.sendBroadcast(new Intent("coco.action.weather.add.delete.sequence.update"));
        }else{
            Toast.makeText(syncListener.detailView.context, "加载天气失败", Toast.LENGTH_LONG).show();
        }
    }
}
