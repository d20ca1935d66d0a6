/*
 * Click handler that asks the verification activity to show its exit dialog.
 */
package com.sollerix.coco;

import android.view.View;

class VerifyNextListener implements View.OnClickListener {
	final VerifyActivity activity;

	VerifyNextListener(VerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showExitDialog();
	}
}
