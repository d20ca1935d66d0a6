/*
 * Starts a network location request and holds the state that the listener and fetcher share: the
 * handler that receives message 1 or 2, and the latitude and longitude of the latest fix.
 */
package com.sollerix.coco.weather.entities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.amap.api.location.LocationManagerProxy;

import org.json.JSONArray;

public class CityLocator {
    private LocationManagerProxy locationProxy;
    Handler handler;
    Context context;
    boolean locating = false;
    String pendingCity = null;
    JSONArray cityList = null;
    float latitude;
    float longitude;

    public CityLocator(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void requestLocation(Context context) {
        final ProgressDialog dialog = ProgressDialog.show(context, "", "正在获取定位...", true, true);
        locationProxy = LocationManagerProxy.getInstance(context);
        // GPS is turned off, so the fix comes from the "lbs" provider requested below.
        locationProxy.setGpsEnable(false);
        locationProxy.requestLocationData("lbs", -1, 1, new CityLocationListener(this, context, dialog));
    }
}
