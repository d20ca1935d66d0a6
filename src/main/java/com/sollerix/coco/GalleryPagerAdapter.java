/*
 * Supplies GalleryActivity's ViewPager with one zoomable page per entry in the activity's images
 * list. Each page shows a bitmap from the activity's bitmapCache, keyed by the image's display
 * path. On a cache miss it decodes a scaled bitmap from networkPath, starts an asynchronous
 * ImageLoader request for localPath, or falls back to a failure picture. Failure pictures are
 * recorded in cachedKeys so GalleryPageChangeListener can evict them later. Every page gets tap
 * and long-press listeners that act through the activity.
 */
package com.sollerix.coco;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.entities.ScheduleImg;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.view.PhotoView;

import java.io.File;

class GalleryPagerAdapter extends PagerAdapter {
    final GalleryActivity activity;

    GalleryPagerAdapter(GalleryActivity activity) {
        this.activity = activity;
    }

    /**
     * The object removed is the page layout that instantiateItem returned as this page's key.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        return this.activity.images.size();
    }

    // POSITION_NONE, so pages are rebuilt after the data changes
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout pageLayout = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.schedule_imgview, null);
        PhotoView photoView = (PhotoView) pageLayout.findViewById(R.id.pview);
        photoView.setOnPhotoTapListener(new GalleryPhotoTapListener(this));
        ScheduleImg image = this.activity.images.get(position);
        photoView.setOnLongClickListener(new GalleryLongClickListener(this, image));
        // First pass: show any bitmap already cached for this image before the page is attached to
        // the container.
        if (image == null || image.networkPath == null || image.networkPath.equals("")) {
            if (this.activity.bitmapCache != null && this.activity.bitmapCache.containsKey(image.getDisplayPath())) {
                photoView.setImageBitmap(this.activity.bitmapCache.get(image.getDisplayPath()));
            }
        } else if (new File(image.networkPath).exists()) {
            if (this.activity.bitmapCache.containsKey(image.networkPath)) {
                photoView.setImageBitmap(this.activity.bitmapCache.get(image.getDisplayPath()));
            }
        } else if (this.activity.bitmapCache != null && this.activity.bitmapCache.containsKey(image.getDisplayPath())) {
            photoView.setImageBitmap(this.activity.bitmapCache.get(image.getDisplayPath()));
        }
        container.addView(pageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        String networkPath = image.networkPath;
        // Cache miss, so load now. Type 1 images with a networkPath, and images without a
        // localPath, decode synchronously from networkPath via BitmapUtils2. The rest try that
        // decode first and fall back to an asynchronous load of localPath.
        if (!this.activity.bitmapCache.containsKey(image.getDisplayPath())) {
            ProgressBar bar = (ProgressBar) pageLayout.findViewById(R.id.bar);
            PhotoView imgView = (PhotoView) pageLayout.findViewById(R.id.pview);
            if (image.type == 1 && networkPath != null) {
                Bitmap scaledBitmap = BitmapUtils2.loadScaledBitmap(this.activity, networkPath);
                if (scaledBitmap != null) {
                    imgView.setImageBitmap(scaledBitmap);
                    this.activity.bitmapCache.put(image.getDisplayPath(), scaledBitmap);
                }
            } else if (image.localPath == null || image.localPath.equals("")) {
                Bitmap loadedBitmap = networkPath != null ? BitmapUtils2.loadScaledBitmap(this.activity, networkPath) : null;
                if (loadedBitmap == null) {
                    // When nothing can be decoded, the failure picture is shown and cached, and
                    // its key goes into cachedKeys so it is evicted on the next page change.
                    loadedBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.load_pic_fail);
                    this.activity.cachedKeys.add(image.getDisplayPath());
                }
                imgView.setImageBitmap(loadedBitmap);
                this.activity.bitmapCache.put(image.getDisplayPath(), loadedBitmap);
            } else {
                Bitmap bitmap = null;
                if (networkPath != null) {
                    bitmap = BitmapUtils2.loadScaledBitmap(this.activity, networkPath);
                }
                if (bitmap != null) {
                    imgView.setImageBitmap(bitmap);
                    this.activity.bitmapCache.put(image.getDisplayPath(), bitmap);
                } else {
                    // The listener fills the cache and drives the progress bar later, so this page
                    // is returned before its image arrives.
                    ImageLoader.getInstance().loadImage(image.localPath, new GalleryImageLoadListener(this, bar, imgView, image));
                }
            }
        } else if (this.activity.bitmapCache != null && this.activity.bitmapCache.containsKey(image.getDisplayPath())) {
            photoView.setImageBitmap(this.activity.bitmapCache.get(image.getDisplayPath()));
        }
        // pageViews is indexed by position, so it needs at least getCount() slots.
        this.activity.pageViews[position] = pageLayout;
        return pageLayout;
    }

    public boolean isViewFromObject(View view, Object object) {
        // Pages are the inflated layouts themselves, so an identity comparison is enough.
        return view == object;
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (this.activity.images != null && this.activity.images.size() < position + 1) {
        }
    }
}
