// Stand-in for the QQ SDK's sign-in entry (com.tencent.tauth.Tencent). QQ is "not installed" unless the
// system property "qq.installed" is "true"; then a sign-in completes with the openid and access token in
// the system properties "qq.openid" and "qq.access_token", or is cancelled when they are unset.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private String accessToken;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static boolean isQQInstalled() {
        return "true".equals(System.getProperty("qq.installed"));
    }

    public boolean isSessionValid() {
        return accessToken != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (!isQQInstalled()) {
            listener.onError(new UiError(-1, "QQ not installed", null));
            return -1;
        }
        String openId = System.getProperty("qq.openid");
        String token = System.getProperty("qq.access_token");
        if (openId == null || token == null) {
            listener.onCancel();
            return -1;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("ret", 0);
            result.put("openid", openId);
            result.put("access_token", token);
            result.put("expires_in", 7776000);
            accessToken = token;
            listener.onComplete(result);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
        return 0;
    }
}
