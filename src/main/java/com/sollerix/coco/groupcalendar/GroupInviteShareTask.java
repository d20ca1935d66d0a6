/*
 * Runs in two phases. doInBackground posts the calendar id and share target to the share-URL
 * endpoint and resolves a local logo file, packing both into an InviteInfo. onPostExecute then
 * checks that result and dispatches to invite's shareHelper or to the clipboard. The invite
 * activity supplies the group id, logo URL, parser and toast helper, and it receives the isCopying
 * flag. A missing response, a missing logo or a "failed" status all end in the same no-network
 * toast.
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
import com.sollerix.coco.view.AlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Background task that fetches the share response for groupId and the target and finds a local
 * logo file. Only "qq", "weixin" and "link" are acted on, ignoring case.
 */
class GroupInviteShareTask extends DialogTask<String, String, InviteInfo> {
    final CalendarGroupCreateInvite invite;
    final String shareTarget;

    GroupInviteShareTask(CalendarGroupCreateInvite invite, Context context, String target) {
        super(context);
        this.invite = invite;
        this.shareTarget = target;
    }

    @Override
    protected InviteInfo doInBackground(String... params) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new NameValuePair("calendarID", String.valueOf(invite.groupId)));
        values.add(new NameValuePair("target", shareTarget));
        InviteInfo info = new InviteInfo(invite);
        info.shareResponse = HttpRequestUtil.httpPostAuth(invite, "https://api.calendar.example/calendar/getShareUrl.do", values);
        com.nostra13.universalimageloader.cache.disc.DiskCache cache = ImageLoader.getInstance().getDiskCache();
        // The disk cache is keyed by the logo URL, and a cached file that still exists is used
        // directly.
        File file = cache.get(invite.logoUrl);
        if (file != null && file.exists()) {
            info.logoPath = file.getPath();
        } else if (ImageLoader.getInstance().loadImageSync(invite.logoUrl) != null) {
            info.logoPath = cache.get(invite.logoUrl).getPath();
        }
        return info;
    }

    @Override
    protected void onPostExecute(InviteInfo info) {
        super.onPostExecute(info);
        // Sharing needs both the response text and a logo path, so either being null stops here
        // with the no-network toast.
        if (info.shareResponse == null || info.logoPath == null) {
            invite.showToastRes(R.string.yaoqing_no_network);
            return;
        }
        ShareInviteResult result = invite.parseResult(info.shareResponse);
        // The comparison ignores case, so a status of FAILED also counts as a failure.
        if (result.status.equalsIgnoreCase("failed")) {
            invite.showToastRes(R.string.yaoqing_no_network);
            return;
        }
        // This is set before dispatch for every target that gets this far, including a target that
        // matches none of the three branches.
        invite.isCopying = true;
        // The three checks are independent, but the target strings differ, so at most one branch
        // runs.
        if ("qq".equalsIgnoreCase(shareTarget)) {
            invite.shareHelper.shareToQq(result.title, result.summary, result.shareLink, info.logoPath);
        }
        if ("weixin".equalsIgnoreCase(shareTarget)) {
            // WeChat receives the raw response text rather than the parsed title, summary and link
            // used for QQ.
            invite.shareHelper.shareWeChatWebpage(info.shareResponse, info.logoPath);
        }
        if ("link".equalsIgnoreCase(shareTarget)) {
            ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(result.shareLink);
            // hasText confirms that the copy took. The confirmation dialog's OK handler is
            // InviteClipboardDialogListener.
            if (clipboard.hasText()) {
                new AlertDialogBuilder(invite).setTitle(R.string.hint)
                        .setMessage("邀请链接已经复制到剪贴板，您可以发送给好友。").setPositiveButton(R.string.alert_dialog_ok, new InviteClipboardDialogListener(this))
                        .create().show();
            } else {
                Toast.makeText(invite, "复制到剪贴板失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
