// Stand-in for the Baidu app-promotion ad module (com.ad.baidu.BaiduLaunchApi): ads are not rebuilt.
// The list address is on the ad host, which the server replacement answers with the apps a run puts in
// its store (none to start with).
package com.ad.baidu;

import android.content.Context;

import org.json.JSONObject;

public class BaiduLaunchApi {
    private final Context context;

    public BaiduLaunchApi(Context context) {
        this.context = context;
    }

    public String buildListUrl() {
        return "http://ad.example/launch/list?package=" + context.getPackageName();
    }

    public String buildDownloadUrl(JSONObject listData, int index) {
        if (listData == null) {
            return null;
        }
        JSONObject ad = listData.optJSONArray("list") != null ? listData.optJSONArray("list").optJSONObject(index) : null;
        return ad != null ? ad.optString("download_url", null) : null;
    }
}
