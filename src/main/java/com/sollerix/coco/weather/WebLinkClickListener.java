/*
 * Dialog button listener that opens the current weather's banner download link through an
 * ACTION_VIEW intent.
 */
package com.sollerix.coco.weather;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class WebLinkClickListener implements DialogInterface.OnClickListener {
    final WeatherDownloadClickListener owner;

    WebLinkClickListener(WeatherDownloadClickListener weatherDownloadClickListener) {
        owner = weatherDownloadClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // The new-task flag starts the viewer activity in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String url = owner.weather.currentWeather.getBannerDownloadUrl();
        // prepend a scheme when the link has none
        if (!com.funambol.util.v.a(url)
                && !url.contains("http://") && !url.contains("https://")) {
            url = "http://" + url;
        }
        // Both checks call com.funambol.util.v.a on the link; when it returns true, no activity
        // starts.
        if (!com.funambol.util.v.a(url)) {
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            owner.weather.startActivity(intent);
        }
    }
}
