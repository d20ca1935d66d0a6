package com.sollerix.coco.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Reads an image that the image loader has already fetched, from its memory or disk cache,
 * without going to the network; null when it is not there yet.
 */
public class BitmapUtils {

    public static Bitmap loadBitmap(Context context, String url) {
        if (url == null || url.length() == 0 || !ImageLoader.getInstance().isInited()) {
            return null;
        }
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        if (file != null && file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return null;
    }
}
