/*
 * Tencent SDK listener that ignores every outcome; onComplete, inherited from BaseQqListener,
 * still expects a JSONObject response.
 */
package com.sollerix.coco.share;

import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class EmptyQqListener extends BaseQqListener {
	final ShareActivity activity;

	EmptyQqListener(ShareActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void handleResult(JSONObject response) {}

	@Override
	public void onCancel() {}

	@Override
	public void onError(UiError uiError) {}
}
