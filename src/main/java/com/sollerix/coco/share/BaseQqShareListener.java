/*
 * Same pattern as BaseQqListener, but holding a ThirdPartyShareHandler: onComplete casts the
 * response to JSONObject for handleResult, while cancel and error are no-ops.
 */
package com.sollerix.coco.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class BaseQqShareListener implements IUiListener {
	final ThirdPartyShareHandler handler;

	BaseQqShareListener(ThirdPartyShareHandler handler) {
		this.handler = handler;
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
