/*
 * Runs on a worker thread and turns the coordinates and place names held by the LocationHelper
 * (reached as owner.owner) into the server's city ID and name. A good reply is copied into the
 * helper's fields and may become the chosen city. It can also post a CityInfo to the helper's
 * handler for a confirm dialog and broadcast a weather change, and it finally refreshes the cached
 * location. Every other outcome sets the failure flag in cityPrefs and sends the helper's failure
 * broadcast. CityLocationListener builds the three prefs objects and starts this runnable.
 */
package com.sollerix.coco.utils;

import android.content.Intent;
import android.os.Message;

import com.sollerix.coco.g.LocationPrefs;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.g.LocationUpdatePrefs;

import org.json.JSONObject;

class CityInfoFetcher implements Runnable {
    @Override
    public void run() {
        // Any exception, including network and JSON errors, is handled as a location failure.
        try {
            // The query carries the helper's latitude and longitude, the province given to the
            // constructor and the located city name, as plain strings.
            String url = "https://api.calendar.example/location/getCityInfo.do?lat=" + String.valueOf(this.owner.owner.latitude) + "&lng=" + String.valueOf(this.owner.owner.longitude) + "&province=" + this.province + "&city=" + this.owner.owner.locatedCityName;
            JSONObject response = new JSONObject(HttpRequestUtil.httpGet(this.owner.owner.context, url).toString());
            // Only a state of "ok" counts; a missing location object, cityID or cityName throws
            // and ends in the catch.
            if ("ok".equals(response.optString("state"))) {
                JSONObject locationJson = response.getJSONObject("location");
                this.owner.owner.cityCode = locationJson.getString("cityID");
                this.owner.owner.cityName = locationJson.getString("cityName");
                this.owner.owner.provinceName = locationJson.optString("provinceName", "");
                this.owner.owner.provinceId = locationJson.optString("provinceID", "0");
                // An empty cityID falls through to the failure path below.
                if (this.owner.owner.cityCode != null && !this.owner.owner.cityCode.equals("")) {
                    // Every 市 character is removed from the returned name before it is saved or
                    // sent anywhere.
                    if (this.owner.owner.cityName.contains("市")) {
                        this.owner.owner.cityName = this.owner.owner.cityName.replace("市", "");
                    }
                    // Only when cityPrefs holds the code "0" is the located city stored as the
                    // chosen one and announced by broadcast, with no dialog.
                    if ("0".equals(this.cityPrefs.getCityCode())) {
                        this.cityPrefs.setCityCn(this.owner.owner.cityName);
                        this.cityPrefs.setCityCode(this.owner.owner.cityCode);
                        this.cityPrefs.setPositioning(true);
                        this.owner.owner.context.sendBroadcast(new Intent("coco.action.location.happen.change"));
                    }
                    // When a cached code other than "0" differs from the new one, the city goes to
                    // the handler, whose thread then shows the confirm dialog.
                    if (!"0".equals(this.cityCache.getCityCode()) && !this.owner.owner.cityCode.equals(this.cityCache.getCityCode())) {
                        CityInfo cityInfo = new CityInfo(this.owner.owner);
                        cityInfo.cityName = this.owner.owner.cityName;
                        cityInfo.cityCode = this.owner.owner.cityCode;
                        Message message = new Message();
                        message.obj = cityInfo;
                        this.owner.owner.handler.sendMessage(message);
                    }
                    // The same test against weatherCache sends a weather-change broadcast with the
                    // new code, the cleaned name and the raw located name.
                    if (!"0".equals(this.weatherCache.getCityCode()) && !this.owner.owner.cityCode.equals(this.weatherCache.getCityCode())) {
                        Intent intent = new Intent("coco.action.location.weather.happen.change");
                        intent.putExtra("cityCode", this.owner.owner.cityCode);
                        intent.putExtra("cityCn", this.owner.owner.cityName);
                        intent.putExtra("cityName", this.owner.owner.locatedCityName);
                        this.owner.owner.context.sendBroadcast(intent);
                    }
                    // The cache is written only after both comparisons so that they see the
                    // previous values; writing it earlier would suppress the dialog and the
                    // weather broadcast.
                    this.cityCache.setCityCode(this.owner.owner.cityCode);
                    this.cityCache.setCityCn(this.owner.owner.cityName);
                    this.cityCache.setLatitude(this.owner.owner.latitude);
                    this.cityCache.setLongitude(this.owner.owner.longitude);
                    this.cityCache.setCityName(this.owner.owner.locatedCityName);
                    this.cityCache.setProvinceName(this.owner.owner.provinceName);
                    this.cityCache.setProvinceId(locationJson.optString("provinceID", "0"));
                    return;
                }
                // Reached when the reply is "ok" but cityID is empty.
                this.cityPrefs.setLocationFailure(true);
                this.owner.owner.sendLocationFailureBroadcast();
                return;
            }
            // Reached when state is anything other than "ok".
            this.cityPrefs.setLocationFailure(true);
            this.owner.owner.sendLocationFailureBroadcast();
        } catch (Exception e) {
            this.cityPrefs.setLocationFailure(true);
            this.owner.owner.sendLocationFailureBroadcast();
        }
    }

    /**
     * owner is the listener that started this thread, and its owner is the LocationHelper whose
     * fields are read and written here.
     */
    CityInfoFetcher(CityLocationListener cityLocationListener, String province, LocationPrefs2 locationPrefs2, LocationUpdatePrefs locationUpdatePrefs, LocationPrefs locationPrefs) {
        this.owner = cityLocationListener;
        this.province = province;
        this.cityPrefs = locationPrefs2;
        this.cityCache = locationUpdatePrefs;
        this.weatherCache = locationPrefs;
    }

    /**
     * cityCache holds the last fetched location, cityPrefs the chosen city and failure flag, and
     * weatherCache the code compared for weather updates.
     */
    final LocationPrefs weatherCache;
    final LocationUpdatePrefs cityCache;
    final LocationPrefs2 cityPrefs;
    final String province;
    final CityLocationListener owner;
}
