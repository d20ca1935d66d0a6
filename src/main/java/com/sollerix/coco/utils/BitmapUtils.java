package com.sollerix.coco.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Reads a stored image: a local file, or one the image loader has already fetched into its disk
 * cache, without going to the network; null when it is not there yet.
 */
public class BitmapUtils {

    public static Bitmap loadBitmap(Context context, String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        File file = new File(url);
        if (!file.isFile()) {
            if (!ImageLoader.getInstance().isInited()) {
                return null;
            }
            file = ImageLoader.getInstance().getDiskCache().get(url);
        }
        if (file != null && file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return null;
    }
}
