/*
 * Dialog button handler for NickActivity that ignores the click and only keeps a reference to the
 * activity.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class NickNoOpDialogListener implements
		DialogInterface.OnClickListener {

	final NickActivity activity;

	NickNoOpDialogListener(NickActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
