// Stand-in for the Tencent XG push SDK's settings (com.tencent.android.tpush.XGPushConfig): no device
// token is ever issued.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static String getToken(Context context) {
        return "";
    }
}
