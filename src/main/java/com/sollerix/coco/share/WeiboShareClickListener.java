/*
 * Lazily creates the Weibo share API on the first click, then starts a Weibo share from the
 * activity on every click.
 */
package com.sollerix.coco.share;

import android.view.View;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;

final class WeiboShareClickListener implements View.OnClickListener {
	final ShareActivity activity;

	WeiboShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.weiboShareApi == null) {
			activity.weiboShareApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
			activity.weiboShareApi.registerApp();
			// The activity's launch intent is handled once, at creation, with the activity
			// receiving any Weibo response; later clicks reuse the stored API.
			activity.weiboShareApi.handleWeiboResponse(activity.getIntent(), activity);
		}
		activity.shareToWeibo();
	}
}
