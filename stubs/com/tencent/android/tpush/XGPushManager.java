// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush.XGPushManager): there is no push
// service, so registering and tagging do nothing and no messages arrive.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static void registerPush(Context context) {
    }

    public static void registerPush(Context context, String account) {
    }

    public static void setTag(Context context, String tagName) {
    }

    public static void deleteTag(Context context, String tagName) {
    }
}
