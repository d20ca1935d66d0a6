/*
 * Dialog button that cancels verification: it sets RESULT_CANCELED on the activity and closes it.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class VerifyCancelListener implements DialogInterface.OnClickListener {
	final VerifyActivity activity;

	VerifyCancelListener(VerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(VerifyActivity.RESULT_CANCELED);
		activity.finish();
	}
}
