/*
 * Login callback for QqShareClickListener: after a successful Tencent login it continues straight
 * to the activity's QQ share.
 */
package com.sollerix.coco.share;

import org.json.JSONObject;

final class QqLoginListener extends BaseQqListener {
	final QqShareClickListener owner;

	QqLoginListener(QqShareClickListener owner) {
		super(owner.activity);
		this.owner = owner;
	}

	@Override
	protected void handleResult(JSONObject response) {
		owner.activity.shareToQq();
	}
}
