// Stand-in for the Tencent XG push SDK's registration result (com.tencent.android.tpush.XGPushRegisterResult).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
