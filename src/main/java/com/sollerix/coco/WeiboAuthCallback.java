/*
 * receives the Weibo authorization result. The access token and expiry from the bundle become the
 * activity's accessToken. WeiboLoginTask starts with the same bundle only if that session is
 * valid. Cancellation and errors are dropped without any message.
 */
package com.sollerix.coco;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener {
    final LoginActivity activity;

    WeiboAuthCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        activity.accessToken = new Oauth2AccessToken(token,
                expires_in);
        if (activity.accessToken.isSessionValid()) {
            new WeiboLoginTask(this, values).execute();
        }
    }

    @Override
    public void onCancel() {}

    @Override
    public void onWeiboException(WeiboException e) {}
}
