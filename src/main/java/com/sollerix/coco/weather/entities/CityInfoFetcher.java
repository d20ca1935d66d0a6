/*
 * Looks up the city for the locator's coordinates and for the province and city names taken from
 * the location fix, and stores the returned city code and name in LocationPrefs. It reads the
 * coordinates, context, progress dialog and handler through the CityLocationListener that started
 * it. It always ends by dismissing the dialog and sending the locator's handler message 1 when no
 * exception occurred, or message 2 when one did.
 */
package com.sollerix.coco.weather.entities;

import android.os.Message;

import com.sollerix.coco.g.LocationPrefs;
import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONObject;

class CityInfoFetcher implements Runnable {
    final CityLocationListener listener;
    final String province;
    final String city;

    CityInfoFetcher(CityLocationListener listener, String province, String city) {
        this.listener = listener;
        this.province = province;
        this.city = city;
    }

    @Override
    public void run() {
        try {
            String url = "http://www.calendar.example/location/getCityInfo.do?lat="
                    + String.valueOf(listener.locator.latitude)
                    + "&lng="
                    + String.valueOf(listener.locator.longitude)
                    + "&province=" + province + "&city=" + city;

            String response = HttpRequestUtil.httpGet(listener.context, url);
            if (response != null) {
                JSONObject resultObj = new JSONObject(response.toString());
                // The prefs change only when state is "ok"; a null response or any other state
                // still falls through to message 1. The stored code defaults to "0" when cityID is
                // absent.
                if ("ok".equals(resultObj.optString("state"))) {
                    JSONObject locationObj = resultObj.getJSONObject("location");
                    LocationPrefs prefs = new LocationPrefs(listener.context);
                    prefs.setCityCode(locationObj.optString("cityID", "0"));
                    prefs.setCityCn(locationObj.optString("cityName", null));
                }
            }
            if (listener.dialog != null && listener.dialog.isShowing()) {
                listener.dialog.dismiss();
            }
            Message message = new Message();
            message.what = 1;
            listener.locator.handler.sendMessage(message);
        } catch (Exception e) {
            if (listener.dialog != null && listener.dialog.isShowing()) {
                listener.dialog.dismiss();
            }
            Message message = new Message();
            message.what = 2;
            listener.locator.handler.sendMessage(message);
        }
    }
}
