/*
 * Receives fixes from the map SDK's location callback. A good fix stores coordinates and the
 * located city name on the LocationHelper, and may start a CityInfoFetcher on a new thread. A bad
 * fix records a failure and broadcasts it. The android.location callbacks do nothing.
 */
package com.sollerix.coco.utils;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.sollerix.coco.g.LocationPrefs;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.g.LocationUpdatePrefs;

/**
 * Location change listener - fetches the city info again when the located city or province
 * differs from the cached one.
 */
class CityLocationListener implements AMapLocationListener {
    CityLocationListener(LocationHelper infoHelper) {
        this.owner = infoHelper;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // New prefs wrappers are built on each callback and handed to the fetcher, which uses them
        // on its own thread.
        LocationPrefs locationPrefs = new LocationPrefs(owner.context);
        LocationPrefs2 locationPrefs2 = new LocationPrefs2(owner.context);
        LocationUpdatePrefs locationUpdatePrefs = new LocationUpdatePrefs(owner.context);
        // A null location or a non-zero error code counts as a failure.
        if (location != null && location.getAMapException().getErrorCode() == 0) {
            // Coordinates are stored on the helper as float before the comparison, so a fetch
            // started below queries this fix.
            owner.latitude = (float)location.getLatitude();
            owner.longitude = (float)location.getLongitude();
            String city = location.getCity();
            owner.locatedCityName = city;
            String province = location.getProvince();
            // Every 市 and 省 is stripped from both sides first, so names that differ only by those
            // characters count as equal and start no lookup.
            if (com.funambol.util.v.a(locationUpdatePrefs.getCityName()) || com.funambol.util.v.a(locationUpdatePrefs.getProvinceName()) || !city.replaceAll("市", "").replaceAll("省", "").equals(locationUpdatePrefs.getCityName().replaceAll("市", "").replaceAll("省", "")) || !province.replaceAll("市", "").replaceAll("省", "").equals(locationUpdatePrefs.getProvinceName().replaceAll("市", "").replaceAll("省", ""))) {
                new Thread(new CityInfoFetcher(this, province, locationPrefs2, locationUpdatePrefs, locationPrefs)).start();
            }
        } else {
            // Sets the failure flag in LocationPrefs2, then has the helper send the failure
            // broadcast.
            locationPrefs2.setLocationFailure(true);
            owner.sendLocationFailureBroadcast();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    final LocationHelper owner;
}
