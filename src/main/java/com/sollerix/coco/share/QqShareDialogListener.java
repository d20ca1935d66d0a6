/*
 * Handles the result of a QQ share: success shows the rating dialog, which finishes the activity
 * when dismissed, while cancel or error finishes it at once.
 */
package com.sollerix.coco.share;

import com.tencent.tauth.UiError;
import com.sollerix.coco.view.RateDialog;

import org.json.JSONObject;

final class QqShareDialogListener extends BaseQqListener {
	final ShareActivity activity;

	QqShareDialogListener(ShareActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void handleResult(JSONObject response) {
		// Finishing is deferred to DismissFinishListener so the activity stays open while the
		// rating dialog is visible.
		RateDialog.show(activity, new DismissFinishListener(this));
	}

	@Override
	public void onCancel() {
		activity.finish();
	}

	@Override
	public void onError(UiError uiError) {
		activity.finish();
	}
}
