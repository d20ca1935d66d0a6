/*
 * Positive-button handler of the gallery's delete confirmation. It removes the image on the
 * current page from GalleryActivity's shared images list, then updates the pager and the indicator
 * to match.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class GalleryDeleteDialogListener implements DialogInterface.OnClickListener {
    final GalleryActivity activity;

    GalleryDeleteDialogListener(GalleryActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        int currentItem = activity.viewPager.getCurrentItem();
        activity.images.remove(currentItem);
        // Deleting the last remaining image ends the gallery with RESULT_OK and no data Intent.
        if (activity.images.size() == 0) {
            activity.setResult(Activity.RESULT_OK, null);
            activity.closeGallery();
        } else {
            activity.pagerAdapter.notifyDataSetChanged();
            // Keeps the page index in range. With 3 images, deleting index 2 leaves 2 images, so
            // the pager moves to index 1; deleting index 0 stays on index 0.
            if (currentItem >= activity.images.size()) {
                currentItem = activity.images.size() - 1;
            }
            activity.viewPager.setCurrentItem(currentItem, true);
            activity.indicator.notifyDataSetChanged();
            activity.indicator.setCurrentItem(currentItem);
        }
        MobclickAgent.onEvent(activity, "600_ScheduleFragment", "\u5220\u9664\u56fe\u7247");
    }
}
