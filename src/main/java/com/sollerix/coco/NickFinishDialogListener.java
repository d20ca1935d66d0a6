/*
 * Dialog button handler that finishes the given NickActivity, whichever button index it receives.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class NickFinishDialogListener implements
		DialogInterface.OnClickListener {

	final NickActivity activity;

	NickFinishDialogListener(NickActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
