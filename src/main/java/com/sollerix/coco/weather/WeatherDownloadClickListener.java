/*
 * Opens a confirmation dialog for the banner download when the weather screen has a banner city,
 * whose positive button goes to WebLinkClickListener and whose negative button cancels the dialog.
 */
package com.sollerix.coco.weather;

import android.view.View;

import com.sollerix.coco.view.AlertDialogBuilder;

class WeatherDownloadClickListener implements View.OnClickListener {
    final Weather weather;

    WeatherDownloadClickListener(Weather context) {
        this.weather = context;
    }

    @Override
    public void onClick(View v) {
        // currentWeather is non-null only for a city whose weather has a banner, so other cities
        // show no dialog.
        if (weather.currentWeather != null) {
            AlertDialogBuilder builder = new AlertDialogBuilder(weather).setTitle("提示")
                    .setMessage("立即下载 ")
                    .setPositiveButton("下载", new WebLinkClickListener(this))
                    .setNegativeButton("取消",new DialogCancelListener(this));
            builder.create().show();
        }
    }
}
