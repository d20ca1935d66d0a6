/*
 * Done button for GalleryActivity. In edit mode it returns the current images list, which may have
 * been shortened by deletions, under the "list" extra with RESULT_OK; otherwise it closes without
 * setting a result.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class GalleryDoneListener implements View.OnClickListener {
    final GalleryActivity activity;

    GalleryDoneListener(GalleryActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.editMode) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("list", activity.images);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.closeGallery();
    }
}
