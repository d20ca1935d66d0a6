/*
 * Click listener that does nothing when clicked; it only holds the activity reference.
 */
package com.sollerix.coco.share;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
	final ShareActivity activity;

	NoopClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {}
}
