/*
 * QQ share listener for ThirdPartyShareHandler that ignores the result, the cancel and the error;
 * it keeps the handler in a second field.
 */
package com.sollerix.coco.share;

import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class QqShareListener extends BaseQqShareListener {
	final ThirdPartyShareHandler handler3;

	QqShareListener(ThirdPartyShareHandler handler) {
		super(handler);
		handler3 = handler;
	}

	@Override
	protected void handleResult(JSONObject response) {}

	@Override
	public void onCancel() {}

	@Override
	public void onError(UiError uiError) {}
}
