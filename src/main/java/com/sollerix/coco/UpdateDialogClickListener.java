/*
 * Click handler for the update dialog's two buttons. On OK it installs tab.updateFile directly if
 * a download has already finished. Otherwise it opens the store page when a market app exists, or
 * starts an in-app download and registers a download listener on the main looper, and then
 * dismisses the dialog. Cancel only dismisses the dialog.
 */
package com.sollerix.coco;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

class UpdateDialogClickListener implements View.OnClickListener {
	final MainTab tab;
	private UpdateResponse response;

	public UpdateDialogClickListener(MainTab tab, UpdateResponse response) {
		this.tab = tab;
		this.response = response;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.umeng_update_id_ok:
			// An already downloaded package is installed directly
			if (tab.updateDownloaded) {
				MobclickAgent.onEvent(tab, "5'9_MainTab", "下载更新");
				UmengUpdateAgent.startInstall(tab, tab.updateFile);
				tab.updateDialog.dismiss();
			} else {
				if (tab.hasMarketApp()) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sollerix.coco"));
						tab.startActivity(intent);
						MobclickAgent.onEvent(tab, "5'9_MainTab", "跳市场更新");
					} catch (ActivityNotFoundException e) {
						// If no activity can handle the store intent, a toast is shown and the
						// dialog is still dismissed below.
						Toast.makeText(tab, "找不到应用市场", Toast.LENGTH_SHORT).show();
					}
				} else {
					UmengUpdateAgent.startDownload(tab, response);
					Handler handler = new Handler(Looper.getMainLooper());
					// The listener that later sets updateDownloaded is registered after
					// startDownload, through a post to the main thread.
					handler.post(new SetDownloadListenerTask(UpdateDialogClickListener.this));
					MobclickAgent.onEvent(tab, "5'9_MainTab", "下载更新");
				}
				tab.updateDialog.dismiss();
			}
			break;
		case R.id.umeng_update_id_cancel:
			tab.updateDialog.dismiss();
			break;
		}
	}
}
