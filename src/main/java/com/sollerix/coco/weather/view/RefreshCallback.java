/*
 * Reports the result of the save task started by a refresh tap through the owning detail view's
 * context. A true result broadcasts a fixed action intent, and a false result or no result shows a
 * long failure toast.
 */
package com.sollerix.coco.weather.view;

import android.content.Intent;
import android.widget.Toast;

import com.sollerix.coco.weather.entities.CityCheckListener;

class RefreshCallback implements CityCheckListener {
    final RefreshClickListener refreshListener;

    RefreshCallback(RefreshClickListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onNoResult() {
        Toast.makeText(refreshListener.detailView.context, "加载天气失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResult(Boolean flag) {
        if(flag) {
            refreshListener.detailView.context.sendBroadcast(new Intent("coco.action.weather.add.delete.sequence.update"));
        }else{
            Toast.makeText(refreshListener.detailView.context, "加载天气失败", Toast.LENGTH_LONG).show();
        }
    }
}
