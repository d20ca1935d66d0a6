/*
 * Reports the end of a message load to MsgActivity: a failed load shows a short network-error
 * toast. Either way, it then asks myMessageManager to load the local page, passing a
 * MyMessageViewListener built from this callback.
 */
package com.sollerix.android.calendar365.messagebox;

import android.widget.Toast;

import com.sollerix.coco.R;

class ActivityLoadCallback implements LoadCallback {
    final MsgActivity activity;

    ActivityLoadCallback(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFinished(boolean success) {
        if (!success) {
            Toast.makeText(activity,
                    activity.getString(R.string.net_error_try_later),
                    Toast.LENGTH_SHORT).show();
        }
        // This runs after a failed load too, so locally stored messages are still loaded.
        activity.myMessageManager.loadLocalPage(activity, new MyMessageViewListener(this));
    }

    @Override
    public void onNoMoreData() {

    }
}
