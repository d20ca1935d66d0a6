package com.sollerix.coco.share;

import android.view.View;

import com.tencent.tauth.IUiListener;

final class QqShareClickListener implements View.OnClickListener {
	final ShareActivity activity;

	QqShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	/**
	 * Without a valid session it logs in first, and QqLoginListener then calls shareToQq. Both
	 * paths end in the same share call.
	 */
	@Override
	public void onClick(View v) {
		if (!activity.tencent.isSessionValid()) {
			IUiListener listener = new QqLoginListener(this);
			activity.tencent.login(activity, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", listener);
		} else {
			activity.shareToQq();
		}
	}
}
