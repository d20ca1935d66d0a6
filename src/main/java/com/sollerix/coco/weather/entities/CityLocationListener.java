/*
 * Receives AMap location fixes for CityLocator. A fix with error code 0 stores its coordinates,
 * narrowed to float, on the locator and starts CityInfoFetcher on a new thread with the fix's
 * province and city. Any other fix, or a null one, sends message 2 to the locator's handler and
 * dismisses the progress dialog. The plain Android LocationListener callbacks are left empty.
 */
package com.sollerix.coco.weather.entities;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class CityLocationListener implements AMapLocationListener {
    final CityLocator locator;
    final Context context;
    final ProgressDialog dialog;

    CityLocationListener(CityLocator locator, Context context, ProgressDialog dialog) {
        this.locator = locator;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onLocationChanged(Location arg0){}

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // The null check must come first, because the error code is read from the fix itself.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            this.locator.latitude = (float) amapLocation.getLatitude();
            this.locator.longitude = (float) amapLocation.getLongitude();
            String cityName = amapLocation.getCity();
            String province = amapLocation.getProvince();
            Bundle b = amapLocation.getExtras();
            if (b != null) {
                b.getString("citycode");
            }
            new Thread(new CityInfoFetcher(this, province, cityName)).start();
        } else {
            Message message = new Message();
            message.what = 2;
            locator.handler.sendMessage(message);
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider){}

    @Override
    public void onProviderEnabled(String provider){}

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras){}
}
