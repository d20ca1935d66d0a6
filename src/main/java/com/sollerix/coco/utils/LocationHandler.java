/*
 * Takes the CityInfo that CityInfoFetcher posts from its worker thread and asks LocationHelper, on
 * this handler's thread, to show the confirm dialog.
 */
package com.sollerix.coco.utils;

import android.os.Handler;
import android.os.Message;

class LocationHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        CityInfo cityInfo = (CityInfo) message.obj;
        if (cityInfo != null) {
            this.owner.showLocationConfirmDialog(cityInfo.cityName, cityInfo.cityCode);
        }
    }

    LocationHandler(LocationHelper infoHelper) {
        this.owner = infoHelper;
    }

    final LocationHelper owner;
}
