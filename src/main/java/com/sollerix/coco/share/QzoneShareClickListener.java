/*
 * Starts a Qzone share from a click, logging in through the Tencent SDK first when there is no
 * valid session.
 */
package com.sollerix.coco.share;

import android.view.View;

import com.tencent.tauth.IUiListener;

final class QzoneShareClickListener implements View.OnClickListener {
	final ShareActivity activity;

	QzoneShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	/**
	 * Same login-then-share flow as QqShareClickListener, but both paths end in shareToQzone.
	 */
	@Override
	public void onClick(View v) {
		// The session is checked on every click; QzoneLoginListener shares only from onComplete,
		// so a cancelled or failed login shares nothing.
		if (!activity.tencent.isSessionValid()) {
			IUiListener listener = new QzoneLoginListener(this);
			activity.tencent.login(activity, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", listener);
		} else {
			activity.shareToQzone();
		}
	}
}
