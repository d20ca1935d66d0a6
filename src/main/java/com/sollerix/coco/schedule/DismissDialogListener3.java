package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
	final TodoPreviewActivity activity;

	DismissDialogListener3(TodoPreviewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Does nothing; the dialog button dismisses the dialog by itself.
	 */
	public void onClick(DialogInterface dialog, int which) {
	}
}
