/*
 * Handles the camera choice in the photo dialog: it closes the dialog, creates the coco folder
 * under the feedback storage directory if needed, and starts the camera with request code 100,
 * writing to a new PNG file.
 */
package com.sollerix.coco;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class CameraCaptureClick implements View.OnClickListener {
	final PhotoPickClick owner;
	final Dialog dialog;

	CameraCaptureClick(PhotoPickClick owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.cancel();
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(owner.feedback.storageDir + "/coco/");
		if (!file.exists()) {
			file.mkdirs();
		}
		// The path and Uri are kept on the feedback screen because the camera writes to this file
		// instead of returning it; the name is temp_ followed by the current milliseconds.
		owner.feedback.imagePath = owner.feedback.storageDir + "/coco/temp_" + System.currentTimeMillis() + ".png";
		Uri out = Uri.fromFile(new File(owner.feedback.imagePath));
		owner.feedback.imageUri = out;
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		owner.feedback.startActivityForResult(cameraIntent, 100);
	}
}
