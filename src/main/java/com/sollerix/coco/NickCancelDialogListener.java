/*
 * Cancel button handler for the discard-edit dialog; it takes no action, so NickActivity stays
 * open with its text.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class NickCancelDialogListener implements
		DialogInterface.OnClickListener {

	final NickBackClickListener listener;

	NickCancelDialogListener(NickBackClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
