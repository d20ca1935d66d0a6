// Stand-in for the Weibo SDK's sign-in handler (com.sina.weibo.sdk.auth.sso.SsoHandler). Without Weibo
// installed (see WeiboShareSDK) the listener gets an error; with it, sign-in completes with the token in
// the system property "weibo.access_token" (valid for "weibo.expires_in" seconds, default one day), or
// is cancelled when that is unset.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        if (!WeiboShareSDK.isInstalled()) {
            listener.onWeiboException(new WeiboException("Weibo not installed"));
            return;
        }
        String token = System.getProperty("weibo.access_token");
        if (token == null) {
            listener.onCancel();
            return;
        }
        Bundle values = new Bundle();
        values.putString("access_token", token);
        values.putString("expires_in", System.getProperty("weibo.expires_in", "86400"));
        values.putString("uid", System.getProperty("weibo.uid", ""));
        listener.onComplete(values);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
