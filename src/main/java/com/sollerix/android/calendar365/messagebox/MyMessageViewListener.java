/*
 * Load callback for the my-message list, which reaches the activity through outer.activity. When a
 * load finishes, the outcome depends on the message count, not the success flag: a non-empty list
 * refreshes the adapter and shows the edit button, while an empty one reveals the no-message
 * layout. onNoMoreData sets allLoaded.
 */
package com.sollerix.android.calendar365.messagebox;

import android.view.View;

import com.sollerix.coco.R;

class MyMessageViewListener implements LoadCallback {

    final ActivityLoadCallback outer;

    MyMessageViewListener(ActivityLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinished(boolean fetchDataSuccess) {
        if (outer.activity.myMessageManager.getMessages().size() > 0) {
            outer.activity.adapter.notifyDataSetChanged();
            outer.activity.rightButton.setVisibility(View.VISIBLE);
        } else {
            outer.activity.findViewById(R.id.layout_no_msg).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoMoreData() {
        outer.activity.allLoaded = true;
    }
}
