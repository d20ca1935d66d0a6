/*
 * Notifies SyncHelper that sync finished, waits four seconds, then posts message code 1 with the
 * views to WeatherNumberClockWidget4x2's update handler.
 */
package com.sollerix.coco.widget;

import android.content.Context;
import android.os.Message;
import android.widget.RemoteViews;

import com.sollerix.coco.manager.SyncHelper;

final class DelayedRefreshRunnable implements Runnable {
	
	final Context context;
	final RemoteViews views;

	DelayedRefreshRunnable(Context context, RemoteViews views) {
		this.context = context;
		this.views = views;
	}

	public void run() {
		
		SyncHelper.onSyncComplete(context);
		
		try {
			// Blocks whatever thread runs this; an interrupt only prints its trace, and the
			// refresh message is still sent.
			Thread.sleep(4000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Message msg = new Message();
		msg.what = 1;
		msg.obj = views;
		WeatherNumberClockWidget4x2.updateHandler.sendMessage(msg);
		
	}
}
