/*
 * Opens the gallery on the fragment's images in edit mode, starting at the index stored in the
 * clicked view's tag. Results return under request code 4, the same code
 * SchedulePhotoClickListener uses.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

import com.sollerix.coco.GalleryActivity;

class ScheduleGalleryClickListener implements View.OnClickListener {

    final ScheduleFragment fragment;

    ScheduleGalleryClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(fragment.getActivity(), GalleryActivity.class);
        i.putParcelableArrayListExtra("list", fragment.images);
        // The tag must be a non-null Integer, because it is unboxed to int for this extra.
        i.putExtra("selected", (Integer) v.getTag());
        i.putExtra("edit",true);
        fragment.startActivityForResult(i, 4);
    }
}
