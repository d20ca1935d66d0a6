/*
 * Base Tencent SDK UI listener: onComplete casts the response to JSONObject and passes it to
 * handleResult, which subclasses override; cancel and error do nothing here.
 */
package com.sollerix.coco.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class BaseQqListener implements IUiListener {
	final ShareActivity activity;

	BaseQqListener(ShareActivity activity) {
		this.activity = activity;
	}

	protected void handleResult(JSONObject response) {}

	@Override
	public void onComplete(Object response) {
		handleResult((JSONObject) response);
	}

	@Override
	public void onCancel() {}

	@Override
	public void onError(UiError uiError) {}
}
