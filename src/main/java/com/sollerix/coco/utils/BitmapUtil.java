package com.sollerix.coco.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws small bitmaps, such as the dots of a pager indicator.
 */
public class BitmapUtil {

    public static Bitmap createDotBitmap(int color, int radius) {
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(radius, radius, radius, paint);
        return bitmap;
    }
}
