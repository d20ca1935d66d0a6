/*
 * Dialog-backed task that fetches share details for the current group calendar and performs the
 * share on the chosen channel. In the background it posts the group id and channel to the
 * share-URL endpoint. It also finds a local file for the group logo, either from the image
 * loader's disk cache or after a synchronous load. On the UI thread it needs both a response and
 * an image path before parsing the reply. State "ok" shares through the activity's share helper or
 * copies the URL to the clipboard, "failed" shows a no-network toast, and any other state with a
 * reason shows the removed dialog.
 */
package com.sollerix.coco.groupcalendar;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ShareUrlTask extends DialogTask<String, String, ShareUrlResult> {
    public ShareUrlTask(GroupDetailActivity activity, Context context, String shareChannel) {
        super(context);
        this.activity = activity;
        this.shareChannel = shareChannel;
    }

    private final GroupDetailActivity activity;
    private final String shareChannel;

    @Override
    protected ShareUrlResult doInBackground(String... params) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new NameValuePair("calendarID", String.valueOf(activity.groupId)));
        nvps.add(new NameValuePair("target", shareChannel));
        ShareUrlResult shareUrlResult = new ShareUrlResult(activity);
        shareUrlResult.shareResponse = HttpRequestUtil.httpPostAuth(activity, "http://api.example/calendar/getShareUrl.do", nvps);

        com.nostra13.universalimageloader.cache.disc.DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        File file = diskCache.get(activity.logoUrl);
        // The cached file is used first; otherwise loadImageSync fetches the logo, and on success
        // the path is read again from the disk cache.
        if (file != null && file.exists()) {
            shareUrlResult.imagePath = file.getPath();
        } else if (ImageLoader
                .getInstance().loadImageSync(activity.logoUrl) != null) {
            shareUrlResult.imagePath = diskCache.get(activity.logoUrl)
                    .getPath();
        }

        return shareUrlResult;
    }

    @Override
    protected void onPostExecute(ShareUrlResult s) {
        super.onPostExecute(s);
        // A missing logo file also blocks the share, showing the same no-network toast as a
        // missing response.
        if (s.shareResponse == null || s.imagePath == null) {
            Toast.makeText(activity, R.string.yaoqing_no_network, Toast.LENGTH_SHORT)
                    .show();
        } else {
            ShareResult shareResult = activity.parseShareInfo(s.shareResponse);
            if (shareResult.state.equalsIgnoreCase("failed")) {
                Toast.makeText(activity, R.string.yaoqing_no_network, Toast.LENGTH_SHORT).show();
            } else if (shareResult.state.equalsIgnoreCase("ok")) {
                // Channels are compared case-insensitively, so "QQ" and "qq" behave the same; an
                // unknown channel does nothing on an ok reply.
                if ("qq".equalsIgnoreCase(shareChannel)) {
                    activity.shareHelper.shareToQq(shareResult.title, shareResult.content,
                            shareResult.url, s.imagePath);
                }
                if ("weixin".equalsIgnoreCase(shareChannel)) {
                    // This channel receives the raw response string rather than the parsed title,
                    // content and url.
                    activity.shareHelper.shareWeChatWebpage(s.shareResponse, s.imagePath);
                }
                if ("link".equalsIgnoreCase(shareChannel)) {
                    ClipboardManager clipboardManager = (ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(shareResult.url);
                    // hasText checks that the copy took effect before reporting success.
                    if (clipboardManager.hasText()) {
                        Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(activity, "复制到剪贴板失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            } else if (!com.funambol.util.v.a(shareResult.reason)) {
                activity.showRemovedDialog();
            }
        }
    }
}
