/*
 * Background task that, when executed, calls AccountUtils.syncPersonalDetail with the stored
 * context off the UI thread and reports no result back.
 */
package com.sollerix.coco;

import android.content.Context;
import android.os.AsyncTask;

import com.sollerix.coco.utils.AccountUtils;

class ClearCacheTask2 extends AsyncTask<Void, Void, Void> {
    final Login activity;
    final Context context;
    ClearCacheTask2(Login activity, Context context){
        this.activity = activity;
        this.context = context;
    }
    protected Void doInBackground(Void... params) {
        AccountUtils.syncPersonalDetail(context);
        return null;
    }

}
