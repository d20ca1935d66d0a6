/*
 * Long-press handler for one gallery page, holding the image shown on it; it builds and shows a
 * small action menu for that image.
 */
package com.sollerix.coco;

import android.app.AlertDialog;
import android.view.View;

import com.sollerix.coco.entities.ScheduleImg;

class GalleryLongClickListener implements View.OnLongClickListener {
    final GalleryPagerAdapter adapter;
    final ScheduleImg img;

    GalleryLongClickListener(GalleryPagerAdapter adapter, ScheduleImg img) {
        this.adapter = adapter;
        this.img = img;
    }

    public boolean onLongClick(View v) {
        AlertDialog dialog;
        if (this.adapter.activity.editMode) {
            String[] items;
            // Edit mode offers only Delete for type 1 images, and Delete plus Save for other
            // types. This item order must match GalleryItemMenuListener's switch.
            if (this.img.type == 1) {
                items = new String[]{this.adapter.activity.getString(R.string.delete)};
            } else {
                items = new String[]{this.adapter.activity.getString(R.string.delete), this.adapter.activity.getString(R.string.save_img)};
            }
            dialog = new AlertDialog.Builder(this.adapter.activity).setItems(items, new GalleryItemMenuListener(this)).create();
        } else if (this.adapter.activity.cachedKeys.contains(this.img.getDisplayPath())) {
            return true;
        } else {
            dialog = new AlertDialog.Builder(this.adapter.activity).setItems(new String[]{this.adapter.activity.getString(R.string.save_img)}, new GalleryItemMenuListener(this)).create();
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return true;
    }
}
