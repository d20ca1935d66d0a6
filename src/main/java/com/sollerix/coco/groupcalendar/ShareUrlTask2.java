/*
 * Fetches an invite share for the current group and sends it to QQ, WeChat or the clipboard,
 * according to shareType. In the background it posts calendarID and target to get the share
 * response. It also finds a local file for groupPic in ImageLoader's disk cache, loading the image
 * synchronously when it is not cached yet. onPostExecute needs both results; it parses the
 * response with parseShareInfo and shares only when the state is "ok".
 */
package com.sollerix.coco.groupcalendar;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ShareUrlTask2 extends DialogTask<String, String, MemberSummary> {
	final GroupMemberActivity activity;
	final String shareType;

	ShareUrlTask2(GroupMemberActivity activity, Context context, String shareType) {
		super(context);
		this.activity = activity;
		this.shareType = shareType;
	}

	@Override
	protected MemberSummary doInBackground(String... params) {
		List<NameValuePair> arg = new ArrayList<NameValuePair>();
		arg.add(new NameValuePair("calendarID", String.valueOf(activity.groupId)));
		arg.add(new NameValuePair("target", shareType));
		MemberSummary memberSummary = new MemberSummary(activity);
		// The raw response is kept because the WeChat branch passes it on unparsed, while the
		// other branches use the fields from parseShareInfo.
		memberSummary.shareResponse = HttpRequestUtil.httpPostAuth(activity, "https://api.service.example/calendar/getShareUrl.do", arg);
		// share image: use the cached file, or load it so that it gets cached
		DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
		File file = diskCache.get(activity.groupPic);
		if (file != null &&  file.exists()) {
			memberSummary.imagePath = file.getPath();
		} else {
			// This synchronous load blocks, which works here because doInBackground runs off the
			// UI thread; after a successful load, the path is read back from the disk cache.
			Bitmap bitmap = ImageLoader.getInstance()
					.loadImageSync(activity.groupPic);
			if (bitmap != null) {
				memberSummary.imagePath = diskCache.get(activity.groupPic).getPath();
			}
		}
		return memberSummary;
	}

	@Override
	protected void onPostExecute(MemberSummary memberSummary) {
		super.onPostExecute(memberSummary);
		// A missing image counts as a failure, so nothing is shared without a picture path.
		if (memberSummary.shareResponse == null || memberSummary.imagePath == null) {
			Toast.makeText(activity,
					R.string.yaoqing_no_network,
					Toast.LENGTH_SHORT).show();
		} else {
			MemberDetail detail = activity.parseShareInfo(memberSummary.shareResponse);

			if (detail.state.equalsIgnoreCase("ok")) {
				// The three checks are independent ifs; a shareType matching none of them does
				// nothing, even when the state is "ok".
				if ("qq".equalsIgnoreCase(shareType)) {
					activity.shareHelper.shareToQq(detail.title
							, detail.summary, detail.shareLink,
							memberSummary.imagePath);
				}
				if ("weixin".equalsIgnoreCase(shareType)) {
					activity.shareHelper.shareWeChatWebpage(memberSummary.shareResponse,
							memberSummary.imagePath);
				}
				if ("link".equalsIgnoreCase(shareType)) {
					ClipboardManager cmb = (ClipboardManager) activity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(detail.shareLink);
					// hasText reads the clipboard back to decide which of the two toasts to show.
					if (cmb.hasText()) {
						Toast.makeText(activity, "已复制到剪贴板",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, "复制到剪贴板失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				// For a state other than "ok", this check on detail.reason chooses between the
				// removed dialog and the network toast.
				if (!com.funambol.util.v.a(detail.reason)) {
					activity.showRemovedDialog();
				} else {
					Toast.makeText(activity,
							R.string.yaoqing_no_network,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
