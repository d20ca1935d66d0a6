/*
 * Opens, on click, a bottom-anchored dialog offering camera, album and cancel. Each button gets a
 * listener holding this object and the dialog, so it can reach the preview activity and close the
 * dialog; taps outside do not dismiss it.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DisplayUtils;

class PhotoPickerClickListener implements View.OnClickListener {
    final GroupPreviewDetailActivity activity;

    PhotoPickerClickListener(GroupPreviewDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // A new dialog and layout are built on every click.
        final Dialog dialog = new Dialog(activity, R.style.citys_Dialog);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.photo_dialog, null);
        View cam = view.findViewById(R.id.cam);
        dialog.setContentView(view);
        cam.setOnClickListener(new CameraClickListener(this, dialog));
        View album = view.findViewById(R.id.album);
        album.setOnClickListener(new AlbumClickListener(this, dialog));
        View cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new CancelClickListener(this, dialog));
        // Gravity and size are set after show(), stretching the sheet to the full screen width
        // with a height that fits its content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        int width = DisplayUtils.getScreenWidth(activity);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
