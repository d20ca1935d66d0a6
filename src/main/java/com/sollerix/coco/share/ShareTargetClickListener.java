/*
 * Click handler for the share-channel buttons; each button's tag holds the channel index that
 * FetchShareInfoTask maps to a target name.
 */
package com.sollerix.coco.share;

import android.view.View;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.NetworkUtil;

final class ShareTargetClickListener implements View.OnClickListener {
	final ShareActivity activity;

	ShareTargetClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int shareTarget = (Integer)v.getTag();
		// With loadInfo set, share content is fetched from the server first, which needs a
		// network; otherwise the activity's current share fields are used directly.
		if (activity.loadInfo) {
			if (NetworkUtil.isNetworkAvailable(activity)) {
				new FetchShareInfoTask(activity, shareTarget, activity.shareType).execute(new String[0]);
			} else {
				Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
			}
		} else {
			activity.shareByChannel(shareTarget);
		}
	}
}
