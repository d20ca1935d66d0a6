// Stand-in for the AMap location SDK (com.amap.api.location.LocationManagerProxy). There is no location
// service here: the position comes from the system property "amap.location", written
// "latitude,longitude,province,city[,district[,citycode]]" (e.g. "39.9087,116.3975,北京市,北京市,东城区,010").
// A request answers once, on the main thread; with the property unset or malformed the answer is a
// failed fix (error code 12, no location).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /**
     * Empty here, so the GPS setting has no effect: fixes come only from the system property.
     */
    public void setGpsEnable(boolean enable) {
    }

    /**
     * minTime and minDistance are ignored here, while the SDK uses them to schedule repeated
     * fixes.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        request(listener);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        request(listener);
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only drops the listeners here; a fix already posted is then skipped by the contains check in
     * request.
     */
    public void destory() {
        listeners.clear();
    }

    private void request(final AMapLocationListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(currentLocation());
                }
            }
        });
    }

    static AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation(LocationProviderProxy.AMapNetwork);
        String setting = System.getProperty("amap.location");
        String[] parts = setting == null ? new String[0] : setting.split(",");
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setProvince(parts[2].trim());
            location.setCity(parts[3].trim());
            location.setDistrict(parts.length > 4 ? parts[4].trim() : "");
            location.setCityCode(parts.length > 5 ? parts[5].trim() : "");
            location.setTime(System.currentTimeMillis());
        } catch (RuntimeException e) {
            location.setAMapException(new AMapLocException(12, "no location setting"));
        }
        return location;
    }
}
