package com.sollerix.coco.share;

import org.json.JSONObject;

final class QzoneLoginListener extends BaseQqListener {
	final QzoneShareClickListener owner;

	QzoneLoginListener(QzoneShareClickListener owner) {
		super(owner.activity);
		this.owner = owner;
	}

	/**
	 * Called after a successful login to continue with shareToQzone.
	 */
	@Override
	protected void handleResult(JSONObject response) {
		owner.activity.shareToQzone();
	}
}
