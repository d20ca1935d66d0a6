/*
 * Caches the default display's metrics in static fields, which are filled the first time
 * getInstance is called with an Activity. The static getters read those fields and return 0 until
 * then. Later calls ignore their Activity, so the values reflect the display as it was at that
 * first call.
 */
package com.sollerix.coco.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * to get screen dimensions
 */
public class ScreenHelper {

    private static ScreenHelper instance;
    private static Display display;
    private static DisplayMetrics metrics;

    /**
     * The constructor writes the static fields, so creating the instance is what makes the getters
     * return non-zero values.
     */
    private ScreenHelper(Activity activity) {
        display = activity.getWindowManager().getDefaultDisplay();
        metrics = new DisplayMetrics();
        display.getMetrics(metrics);
    }

    public static float getScreenWidth() {
        return metrics != null ? metrics.widthPixels : 0;
    }

    public static float getScreenHeight() {
        return metrics != null ? metrics.heightPixels : 0;
    }

    public static float getDensity() {
        return metrics != null ? metrics.density : 0;
    }

    public static ScreenHelper getInstance(Activity activity) {
        if (instance == null) {
            synchronized (ScreenHelper.class) {
                if (instance == null) {
                    instance = new ScreenHelper(activity);
                }
            }
        }
        return instance;
    }
}
