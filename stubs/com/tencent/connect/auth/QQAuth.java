// Stand-in for the QQ SDK's app registration (com.tencent.connect.auth.QQAuth).
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    private final QQToken token;

    /**
     * Drops appId, which the real token keeps.
     */
    private QQAuth(String appId) {
        token = new QQToken();
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
