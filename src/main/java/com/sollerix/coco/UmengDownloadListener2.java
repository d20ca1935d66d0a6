/*
 * Download callback that sets the tab's updateDownloaded flag to true only after a download ends
 * with DOWNLOAD_COMPLETE_SUCCESS, and shows a success toast then. Starting, progress and any other
 * end result reset the flag to false.
 */
package com.sollerix.coco;

import android.widget.Toast;

import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UpdateStatus;

class UmengDownloadListener2 implements UmengDownloadListener {

	final SetDownloadListenerTask task;

	UmengDownloadListener2(SetDownloadListenerTask task) {
		this.task = task;
	}

	@Override
	public void OnDownloadEnd(int result, String file) {
		if (result != UpdateStatus.DOWNLOAD_COMPLETE_SUCCESS) {
			task.dialogListener.tab.updateDownloaded = false;
			return;
		}
		Toast.makeText(task.dialogListener.tab, "应用下载成功...", Toast.LENGTH_SHORT).show();
		task.dialogListener.tab.updateDownloaded = true;
	}

	@Override
	public void OnDownloadStart() {
		task.dialogListener.tab.updateDownloaded = false;
	}

	@Override
	public void OnDownloadUpdate(int progress) {
		task.dialogListener.tab.updateDownloaded = false;
	}
}
