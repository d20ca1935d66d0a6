/*
 * starts Weibo single sign-on. A new SsoHandler built from the activity's authInfo is kept on the
 * activity, and the authorization result goes to WeiboAuthCallback.
 */
package com.sollerix.coco;

import android.view.View;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

class WeiboLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    WeiboLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.ssoHandler = new SsoHandler(activity, activity.authInfo);
        activity.ssoHandler.authorize(new WeiboAuthCallback(activity));
    }
}
