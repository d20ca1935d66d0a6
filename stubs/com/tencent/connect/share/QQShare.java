// Stand-in for the QQ SDK's share call (com.tencent.connect.share.QQShare). Without QQ installed (see
// com.tencent.tauth.Tencent) the listener gets an error; with it, the share is accepted.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
    public static final String SHARE_TO_QQ_SITE = "site";
    public static final String SHARE_TO_QQ_APP_NAME = "appName";
    public static final String SHARE_TO_QQ_EXT_INT = "cflag";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;

    public QQShare(Context context, QQToken token) {
    }

    /**
     * The params bundle is never read or checked, and the listener is answered at once, while the
     * real SDK opens QQ and answers later through the activity result.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!Tencent.isQQInstalled()) {
            listener.onError(new UiError(-1, "QQ not installed", null));
        } else {
            listener.onComplete(new JSONObject());
        }
    }
}
