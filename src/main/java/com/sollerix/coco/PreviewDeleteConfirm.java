/*
 * Confirms image removal by finishing the preview with result code 1001, so the caller can tell a
 * removal from a plain close.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class PreviewDeleteConfirm implements DialogInterface.OnClickListener {
	final PreviewDeleteClick owner;

	PreviewDeleteConfirm(PreviewDeleteClick owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		owner.preview.setResult(1001);
		owner.preview.finish();
	}
}
