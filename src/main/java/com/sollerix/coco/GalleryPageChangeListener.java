/*
 * Page-change hook for GalleryActivity: whenever a page is selected, it evicts every bitmapCache
 * entry listed in cachedKeys and then empties that list.
 */
package com.sollerix.coco;

import android.support.v4.view.ViewPager;

class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
    final GalleryActivity activity;

    GalleryPageChangeListener(GalleryActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // cachedKeys holds the keys whose cached bitmap is the failure placeholder, so evicting
        // them makes the adapter try those images again when their pages are rebuilt.
        if (activity.cachedKeys != null) {
            for (String id : activity.cachedKeys) {
                if (activity.bitmapCache.containsKey(id)) {
                    activity.bitmapCache.remove(id);
                }
            }
            activity.cachedKeys.clear();
        }
    }
}
