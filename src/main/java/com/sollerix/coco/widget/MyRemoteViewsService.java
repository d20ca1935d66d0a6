/*
 * Widget collection service that builds a new ScheduleListViewsFactory for each factory request,
 * while onBind and onStart only defer to the platform.
 */
package com.sollerix.coco.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViewsService;

@SuppressLint("NewApi")
public class MyRemoteViewsService extends RemoteViewsService {
	
	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}
		
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new ScheduleListViewsFactory(this,getApplicationContext(),intent);
	}

	
}
