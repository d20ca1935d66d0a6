/*
 * Handles the end of a group message load: a failure shows a network-error toast. Either way, it
 * then starts groupMessageManager.loadMore with a NoMessageCallback that reads the result back
 * through this object's activity.
 */
package com.sollerix.android.calendar365.messagebox;

import android.widget.Toast;

import com.sollerix.coco.R;

class NetErrorCallback implements MessageLoadListener {
    final MsgActivity activity;

    NetErrorCallback(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinished(boolean success) {
        if (!success) {
            Toast.makeText(activity,
                    activity.getString(R.string.net_error_try_later),
                    Toast.LENGTH_SHORT).show();
        }
        // Still runs after a failure, so whatever messages the manager holds are shown.
        activity.groupMessageManager.loadMore(activity, new NoMessageCallback(this));
    }

    @Override
    public void onNoMoreData() {
    }

}
