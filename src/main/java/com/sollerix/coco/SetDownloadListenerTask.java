/*
 * Runnable that registers an UmengDownloadListener2 with the update agent and gives it this task,
 * so the listener can reach the tab through the update dialog listener.
 */
package com.sollerix.coco;

import com.umeng.update.UmengUpdateAgent;

class SetDownloadListenerTask implements Runnable {

	final UpdateDialogClickListener dialogListener;

	SetDownloadListenerTask(UpdateDialogClickListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public void run() {
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener2(this));
	}
}
