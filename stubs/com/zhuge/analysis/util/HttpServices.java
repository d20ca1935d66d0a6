// Stand-in for the Zhuge analytics SDK's uploader (com.zhuge.analysis.util.HttpServices): analytics are
// not sent, so the network counts as unavailable and no request goes out.
package com.zhuge.analysis.util;

import android.content.Context;

import java.util.Map;

public class HttpServices {
    public static boolean isOnline(Context context) {
        return false;
    }

    public byte[] requestApi(String url, Map<String, Object> params, boolean post) {
        return new byte[0];
    }
}
