/*
 * Dialog click handler that saves the city code and name it was built with as the chosen city in
 * LocationPrefs2. It also sets the positioning flag and sends the same location-change broadcast
 * that CityInfoFetcher sends when it adopts a city itself.
 */
package com.sollerix.coco.utils;

import android.content.DialogInterface;
import android.content.Intent;

import com.sollerix.coco.g.LocationPrefs2;

class CitySaveClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        LocationPrefs2 locationPrefs2 = new LocationPrefs2(this.owner.context);
        locationPrefs2.setCityCode(this.cityCode);
        locationPrefs2.setCityCn(this.cityName);
        locationPrefs2.setPositioning(true);
        this.owner.context.sendBroadcast(new Intent("coco.action.location.happen.change"));
    }

    CitySaveClickListener(LocationHelper infoHelper, String cityCode, String cityName) {
        this.owner = infoHelper;
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    final String cityName;
    final String cityCode;
    final LocationHelper owner;
}
