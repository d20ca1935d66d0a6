/*
 * Starts a location request through AMap's LocationManagerProxy with GPS disabled and a
 * CityLocationListener built on this object. It also offers two follow-ups: a dialog asking
 * whether to switch the calendar's city, and a broadcast that marks locating as failed. The fields
 * are package-visible, and this object is passed to its handler and listener classes.
 */
package com.sollerix.coco.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.amap.api.location.LocationManagerProxy;
import com.sollerix.coco.view.AlertDialogBuilder;

public class LocationHelper {
    
    Handler handler;
    
    float longitude;
    float latitude;
    Context context;
    
    String provinceId;
    String cityCode;
    String cityName;
    String locatedCityName;
    String provinceName;
    
    LocationManagerProxy locationManager;
    
    public LocationHelper(Context context) {
        // The no-argument Handler binds to the current thread's Looper, so this constructor must
        // run on a thread that has one.
        handler = new LocationHandler(this);
        this.context = context;
    }

    final void showLocationConfirmDialog(final String cityName, final String cityCode)
    {
        // "更改" (change) passes cityCode and cityName to CitySaveClickListener, and "不更改" (keep)
        // goes to EmptyClickListener.
        new AlertDialogBuilder(context)
                .setMessage("发现您目前所在位置为" + cityName + "是否在个人日历中展示最新城市信息？")
                .setPositiveButton("更改", new CitySaveClickListener(this, cityCode, cityName))
                .setNegativeButton("不更改", new EmptyClickListener(this))
                .create()
                .show();
    }
    
    final void sendLocationFailureBroadcast()
    {
        Intent broadcastIntent = new Intent("coco.action.location.happen.change");
        broadcastIntent.putExtra("isFailure", true);
        context.sendBroadcast(broadcastIntent);
    }
    
    public void startLocating()
    {
        locationManager = LocationManagerProxy.getInstance(context);
        locationManager.setGpsEnable(false);
        locationManager.requestLocationData("lbs", -1, 1, new CityLocationListener(this));
    }

}
