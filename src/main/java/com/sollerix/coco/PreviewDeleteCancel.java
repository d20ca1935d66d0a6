/*
 * Negative button of the remove-image dialog; its empty handler keeps the image and the preview
 * open.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class PreviewDeleteCancel implements DialogInterface.OnClickListener{
	final PreviewDeleteClick owner;

	PreviewDeleteCancel(PreviewDeleteClick owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton){ }
}
