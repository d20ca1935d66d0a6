/*
 * When a dialog is dismissed, finishes the activity of the owning QqShareDialogListener, which
 * closes the share screen.
 */
package com.sollerix.coco.share;

import android.content.DialogInterface;

final class DismissFinishListener implements DialogInterface.OnDismissListener {
	final QqShareDialogListener owner;

	DismissFinishListener(QqShareDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		owner.activity.finish();
	}
}
