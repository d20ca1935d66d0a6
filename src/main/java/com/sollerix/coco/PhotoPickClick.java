/*
 * Handles the feedback screen's photo button: with no image attached it shows a bottom-anchored
 * dialog offering camera, album and cancel, and with an image attached it opens the preview screen
 * for that image.
 */
package com.sollerix.coco;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sollerix.coco.utils.DisplayUtils;

class PhotoPickClick implements View.OnClickListener {
	final Feedback feedback;

	PhotoPickClick(Feedback feedback) {
		this.feedback = feedback;
	}

	public void onClick(View v) {
		if(!feedback.hasImage) {
			final Dialog dialog = new Dialog(feedback,
					R.style.citys_Dialog);
			// Touching outside the dialog does not dismiss it.
			dialog.setCanceledOnTouchOutside(false);
			LayoutInflater inflater = (LayoutInflater) feedback.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View root = inflater.inflate(R.layout.photo_dialog, null);
			View cam = root.findViewById(R.id.cam);
			dialog.setContentView(root);
			cam.setOnClickListener(new CameraCaptureClick(this, dialog));
			root.findViewById(R.id.album).setOnClickListener(new AlbumPickClick(this, dialog));
			root.findViewById(R.id.cancel).setOnClickListener(new PhotoDialogCancelClick(this, dialog));
			dialog.show();
			// Window settings are applied after show(); the dialog is anchored at the bottom,
			// spans the full screen width and wraps its content in height.
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.dialogStyle);
			window.setLayout(DisplayUtils.getScreenWidth(feedback), WindowManager.LayoutParams.WRAP_CONTENT);
		} else {
			Intent intent = new Intent(feedback, FbImgPreView.class);
			// The preview gets from 0 and the image Uri as a string and is started with request
			// code 102; its delete confirmation returns result code 1001.
			intent.putExtra("from", 0);
			intent.putExtra("uri", feedback.imageUri.toString());
			feedback.startActivityForResult(intent, 102);
		}
	}
}
