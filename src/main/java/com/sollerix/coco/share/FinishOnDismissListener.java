/*
 * Finishes the share activity as soon as the dialog it is attached to is dismissed.
 */
package com.sollerix.coco.share;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	final ShareActivity activity;

	FinishOnDismissListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
