// Stand-in for the Umeng feedback SDK's image helper base (com.umeng.fb.image.b): a(bitmap) returns the
// bitmap to store as the feedback thumbnail.
package com.umeng.fb.image;

import android.graphics.Bitmap;

public class b {
    protected static Bitmap a(Bitmap bitmap) {
        return bitmap;
    }
}
