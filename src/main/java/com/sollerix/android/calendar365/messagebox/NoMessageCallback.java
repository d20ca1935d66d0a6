/*
 * Updates the message screen after a group load. Messages present refresh the list, show the right
 * button and refresh the accept state. Otherwise the no-message layout is shown, and an
 * end-of-data signal sets allLoaded.
 */
package com.sollerix.android.calendar365.messagebox;

import android.view.View;

import com.sollerix.coco.R;

import java.util.List;

class NoMessageCallback implements MessageLoadListener {
    final NetErrorCallback parent;

    NoMessageCallback(NetErrorCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinished(boolean success) {
        List<Message2> messages = parent.activity.groupMessageManager.getMessages();
        // Checks the manager's whole list, not just the latest batch, and ignores the success
        // flag.
        if (messages.size() > 0) {
            parent.activity.adapter.notifyDataSetChanged();
            parent.activity.rightButton.setVisibility(View.VISIBLE);
            parent.activity.refreshAcceptState(parent.activity);
        } else {
            parent.activity.findViewById(R.id.layout_no_msg).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoMoreData() {
        // Setting allLoaded stops MessageScrollListener from asking for further pages.
        parent.activity.allLoaded = true;
    }

}
