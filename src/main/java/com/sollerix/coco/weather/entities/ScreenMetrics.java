package com.sollerix.coco.weather.entities;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Helper to store and retrieve screen information
 *
 */
public class ScreenMetrics {
    
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    public static float screenDensity = 0.0f;

    // Reads the display metrics once, while any of the values is still unset
    public static void initMetrics(Activity activity) {
    	
        if ((screenDensity == 0.0f) || (screenWidth == 0) || (screenHeight == 0)) {

            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenDensity = displayMetrics.density;
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
        }
    }
    
}
