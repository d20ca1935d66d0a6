/*
 * PagerAdapter that builds one full-width page for each entry in
 * GroupSchedulePreviewActivity.images. Each page is as tall as the screen width divided by
 * activity.photoRatio. Both image views on a page get the activity's clickListener and carry their
 * position as a tag. Entries of type 1 are decoded synchronously from networkPath and
 * center-cropped to the page size. All other entries load asynchronously from localPath into the
 * bottom view, and PagerImageLoadListener copies the result into the center view. Each page it
 * builds is recorded in activity.photoViews at its position.
 */
package com.sollerix.coco.groupcalendar;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollerix.coco.R;
import com.sollerix.coco.entities.ScheduleImg;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.utils.DisplayUtils;

class ImagePagerAdapter extends PagerAdapter {
    final GroupSchedulePreviewActivity activity;

    ImagePagerAdapter(GroupSchedulePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it is removed directly; its
        // photoViews slot is left as it is.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return activity.images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED tells ViewPager not to rebuild existing pages on
        // notifyDataSetChanged, so later changes to images do not reach pages already created.
        return PagerAdapter.POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: on a 1080-pixel-wide screen with photoRatio 1.5 the page is 1080 by 720; the
        // int cast drops any fraction.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.getScreenWidth(activity), (int) (DisplayUtils.getScreenWidth(activity) / activity.photoRatio));
        RelativeLayout photoLayout = (RelativeLayout) LayoutInflater
                .from(activity).inflate(R.layout.group_schedule_preview_pagerview_item, null);
        RelativeLayout imageLayout = (RelativeLayout) photoLayout.findViewById(R.id.pagerview_item_layout);
        ImageView bottomView = (ImageView) photoLayout.findViewById(R.id.pagerview_item_bottom_img);
        bottomView.setScaleType(ImageView.ScaleType.FIT_XY);
        bottomView.setLayoutParams(params);
        ImageView imageView = (ImageView) photoLayout.findViewById(R.id.pagerview_item_center_img);
        bottomView.setOnClickListener(activity.clickListener);
        // The tags carry the page index so the shared click listener can tell which image was
        // tapped.
        bottomView.setTag(position);
        imageView.setTag(position);
        imageView.setOnClickListener(activity.clickListener);
        ScheduleImg item = activity.images.get(position);
        if (item.type == 1) {
            Bitmap bitmap = BitmapUtils2.loadScaledBitmap(activity, item.networkPath);
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(
                    bitmap,
                    DisplayUtils.getScreenWidth(activity),
                    (int) (DisplayUtils.getScreenWidth(activity) / activity.photoRatio)
            );
            // The source is recycled only when a separate thumbnail was produced; recycling the
            // same object would leave imageView holding a recycled bitmap.
            if (thumbnail != bitmap) {
                bitmap.recycle();
            }
            imageView.setImageBitmap(thumbnail);
        } else {
            activity.imageLoader.displayImage(
                    item.localPath,
                    bottomView,
                    new PagerImageLoadListener(this, imageView)
            );
        }
        // The page fills the container's width and uses the same computed height as the bottom
        // view.
        container.addView(photoLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                (int) (DisplayUtils.getScreenWidth(activity) / activity.photoRatio)));
        // photoViews needs at least getCount() slots, or this store throws
        // ArrayIndexOutOfBoundsException.
        activity.photoViews[position] = photoLayout;
        return photoLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are returned as their own keys, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

    }
}
