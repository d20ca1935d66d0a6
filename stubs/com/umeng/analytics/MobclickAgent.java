// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): events are not sent anywhere.
// Online config parameters come from the system property "umeng.config.<key>" ("" when unset).
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.social.UMPlatformData;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onEvent(Context context, String eventId, int count) {
    }

    public static void onEventDuration(Context context, String eventId, String label, long duration) {
    }

    public static void onSocialEvent(Context context, UMPlatformData... data) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return System.getProperty("umeng.config." + key, "");
    }
}
