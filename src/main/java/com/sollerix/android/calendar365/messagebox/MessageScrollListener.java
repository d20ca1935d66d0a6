/*
 * Loads the next page once scrolling stops with the last list row visible, unless the activity has
 * marked all data loaded. msgType picks the manager: 1 for personal messages and 2 for group
 * messages.
 */
package com.sollerix.android.calendar365.messagebox;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class MessageScrollListener implements OnScrollListener {
    final MsgActivity activity;

    MessageScrollListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView view,
                                     final int scrollState) {
        // All three conditions must hold. A visible last row mid-fling does not trigger a load,
        // and allLoaded stops loads once a page came back short.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && !this.activity.allLoaded) {
            if (this.activity.msgType == 1) {
                this.activity.myMessageManager.loadMore();
            } else if (this.activity.msgType == 2) {
                this.activity.groupMessageManager.loadNextPage();
            }
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
