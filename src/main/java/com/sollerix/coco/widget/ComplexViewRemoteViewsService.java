/*
 * Widget collection service that hands each request's intent to a new
 * ComplexViewRemoteViewsFactory, while onBind and onStart only defer to the platform.
 */
package com.sollerix.coco.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViewsService;

@SuppressLint("NewApi")
public class ComplexViewRemoteViewsService extends RemoteViewsService {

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
        return new ComplexViewRemoteViewsFactory(this,getApplicationContext(),intent);
    }

}
