/*
 * Finishes the held WXEntryActivity as soon as the dialog it listens to is dismissed.
 */
package com.sollerix.coco.wxapi;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnDismissListener {
	final WXEntryActivity activity;

	DismissFinishListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
