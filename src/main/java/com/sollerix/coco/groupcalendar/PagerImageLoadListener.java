package com.sollerix.coco.groupcalendar;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.d.a;

/**
 * Puts a loaded bitmap on the pager page's center image. The other callbacks are left empty.
 */
class PagerImageLoadListener implements a {
    final ImagePagerAdapter adapter;
    final ImageView imageView;

    PagerImageLoadListener(ImagePagerAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void a(String item, View view) {
    }

    @Override
    public void a(String item, View view, Bitmap photo) {
        // The photo goes to the imageView given at construction, not to the view passed in.
        imageView.setImageBitmap(photo);
    }

    @Override
    public void a(String item, View view, FailReason reason) {
    }

    @Override
    public void b(String item, View view) {
    }
}
