/*
 * AsyncTask that runs AccountUtils.syncPersonalDetail for MyMoreFragment's context on a background
 * thread; it returns null and has no post-execute step, so the fragment is not told when it
 * finishes.
 */
package com.sollerix.coco.fragment;

import android.os.AsyncTask;

import com.sollerix.coco.utils.AccountUtils;

class LoadTask extends AsyncTask<Void, Void, Void> {

    final MyMoreFragment fragment;

    LoadTask(MyMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        AccountUtils.syncPersonalDetail(fragment.context);
        return null;
    }
}
