package com.sollerix.coco;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Gallery choice of Feedback's photo sheet; the picked image comes back under request code 101.
 */
class AlbumPickClick implements View.OnClickListener {
	final PhotoPickClick owner;
	final Dialog dialog;

	AlbumPickClick(PhotoPickClick owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.cancel();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		owner.feedback.startActivityForResult(intent, 101);
	}
}
