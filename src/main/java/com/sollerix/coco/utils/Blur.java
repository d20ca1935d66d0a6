/*
 * Blurs bitmaps with a native routine that is loaded when the class initializes. blurBitmap uses a
 * fixed radius of 70 and hands back the input bitmap when blurring can't be done.
 */
package com.sollerix.coco.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class Blur { 
    public static Bitmap blurBitmap(Context context, Bitmap bmp) {
        Bitmap result = blurBitmapWithRadius(context, bmp, 70);
        return result == null ? bmp : result;
    }
    
    // returns null when the radius is invalid or the native library is missing
    public static Bitmap blurBitmapWithRadius(Context context, Bitmap bmp, int radius) {
        Bitmap result = null;
        // The blur runs on a mutable ARGB_8888 copy, so the caller's bitmap is left as it was. The
        // copy is made even when the radius is rejected.
        Bitmap buffer = bmp.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
        	//wrong radius
        } else {
        	try {
            	nativeFasterBlur(buffer, radius);
            	result = buffer;
            }
            catch(UnsatisfiedLinkError e) {
            }
        }
        return result;
    }

    private static native void nativeFasterBlur(Bitmap bmp, int radius);

    static {
    	// If loading by library name fails, loading from a fixed path in the app's data directory
    	// is tried. Any failure there is swallowed, and later blur calls then hit the caught
    	// UnsatisfiedLinkError and return null.
    	try{
        	System.loadLibrary("blur");
        }catch(UnsatisfiedLinkError e){
        	com.funambol.util.o.a("blur", "load blur library(System.loadLibrary) failed");
        	try{
        		System.load("/data/data/com.sollerix.coco/lib/libblur.so");
        		com.funambol.util.o.a("blur", "load blur library(System.load) failed");
        		
        	}catch(UnsatisfiedLinkError e2){
        	}
        }
    }
}
