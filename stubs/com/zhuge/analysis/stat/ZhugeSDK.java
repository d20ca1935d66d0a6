// Stand-in for the Zhuge analytics SDK entry point (com.zhuge.analysis.stat.ZhugeSDK): events are not
// recorded or sent anywhere.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void track(Context context, String eventName) {
    }

    public void track(Context context, String eventName, JSONObject properties) {
    }

    public void track(Context context, String eventName, Map<String, Object> properties) {
    }

    public void identify(Context context, String userId, JSONObject properties) {
    }

    public void flush(Context context) {
    }
}
