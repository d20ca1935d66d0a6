// Stand-in for the ad module (com.ad.schedule.AdManager): ads are not rebuilt, so the ads the server
// sends are dropped and none is ever shown.
package com.ad.schedule;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    public static void updateAds(Context context, String advertisementJson) {
    }

    public static AlertAd getCurrentAlert(Context context) {
        return null;
    }

    public static CellFlashAd getCurrentCellFlash(Context context) {
        return null;
    }

    public static List<ImageAd> getActiveImageAds(Context context) {
        return new ArrayList<ImageAd>();
    }

    public static boolean needsUpdate(Context context) {
        return false;
    }

    public static void markUpdatedToday(Context context) {
    }
}
