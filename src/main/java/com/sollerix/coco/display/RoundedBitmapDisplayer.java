/*
 * Universal Image Loader displayer that wraps each loaded bitmap in a RoundedDrawable built from
 * the configured radius, border width and grayscale flag, then sets it on the target view.
 */
package com.sollerix.coco.display;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

@SuppressLint("NewApi")
public class RoundedBitmapDisplayer implements BitmapDisplayer {
    protected final int radius;
    protected final int borderWidth;
    /**
     * Stays false unless the three-argument constructor sets it.
     */
    boolean grayscale = false;

    public RoundedBitmapDisplayer(int radius,int borderWidth) {
    	super();
        this.radius = radius;
        this.borderWidth = borderWidth;
    }
    
    public RoundedBitmapDisplayer(int radius,int borderWidth,boolean grayscale) {
    	super();
    	this.radius = radius;
    	this.borderWidth = borderWidth;
    	this.grayscale = grayscale;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Targets other than ImageViewAware are rejected with an exception before any drawable is
        // made.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.setImageDrawable(new RoundedDrawable(bitmap, radius, borderWidth,grayscale));
    }
}
