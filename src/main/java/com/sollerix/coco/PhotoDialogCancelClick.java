/*
 * Closes the photo-source dialog without starting the camera or album, leaving the feedback screen
 * as it was.
 */
package com.sollerix.coco;

import android.app.Dialog;
import android.view.View;

class PhotoDialogCancelClick implements View.OnClickListener {
	final PhotoPickClick owner;
	final Dialog dialog;

	PhotoDialogCancelClick(PhotoPickClick owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.cancel();
	}
}
