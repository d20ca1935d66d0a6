/*
 * Shows a dialog anchored to the bottom of the screen, spanning its full width, with camera, album
 * and cancel items. Each item's listener receives this picker, through which it reaches the
 * activity, and the dialog, so it can close the dialog before acting.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DisplayUtils;

class PhotoPickClickListener implements View.OnClickListener {
    final CalendarGroupCreate activity;

    PhotoPickClickListener(CalendarGroupCreate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final Dialog dialog = new Dialog(activity, R.style.citys_Dialog);
        // A tap outside the sheet closes it without making a choice.
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.photo_dialog, null);
        View cameraItem = layout.findViewById(R.id.cam);
        dialog.setContentView(layout);
        cameraItem.setOnClickListener(new CameraClickListener2(this, dialog));
        View albumItem = layout.findViewById(R.id.album);
        albumItem.setOnClickListener(new AlbumClickListener(this, dialog));
        View cancelButton = layout.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CancelClickListener3(this, dialog));
        dialog.show();
        // The window attributes are applied after show(). The dialog sits at the bottom, uses the
        // dialogStyle animations, spans the screen width reported by DisplayUtils and wraps its
        // content height.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogStyle);
        dialogWindow.setLayout(DisplayUtils.getScreenWidth(activity), WindowManager.LayoutParams.WRAP_CONTENT);

    }
}
