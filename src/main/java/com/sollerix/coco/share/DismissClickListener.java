/*
 * Dialog button listener that only dismisses its dialog; the held activity is stored but not used.
 */
package com.sollerix.coco.share;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final ShareActivity activity;

	DismissClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
