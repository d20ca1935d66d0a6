/*
 * Snaps a wheel's ListView into place once scrolling stops. On each message it finds the visible
 * row nearest the list's centre, scrolls so that row sits one below the top, and has the picker
 * highlight it. Message 1 also calls onScrollSettled, while any other message only recentres. It
 * is bound to the looper of the thread that built it, so ScrollSettleRunnable can post to it from
 * a worker thread.
 */
package com.sollerix.calslq.d;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

class ScrollCenterHandler extends Handler {

    final DatePickerWheel wheel;
    final View listView;

    ScrollCenterHandler(DatePickerWheel wheel, View v) {
        super();
        this.wheel = wheel;
        this.listView = v;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            listView.postInvalidate();
            Rect visibleRect = new Rect();
            listView.getGlobalVisibleRect(visibleRect);
            Rect rect = new Rect();
            int childCount = ((ListView) listView).getChildCount();
            View centerItem = null;
            Rect centerRect = null;
            for (int i = 0; i < childCount; i++) {
                View child = ((ListView) listView).getChildAt(i);
                if (child != null) {
                    child.getGlobalVisibleRect(rect);
                    if (centerRect == null
                            || Math.abs(rect.centerY() - visibleRect.centerY()) < Math.abs(centerRect
                                    .centerY() - visibleRect.centerY())) {
                        // Positions 0, 1 and the last two can never be picked, so in a 16-row list
                        // only positions 2 to 13 qualify.
                        if (((ListView) listView)
                                .getPositionForView(child) > 1
                                && ((ListView) listView)
                                        .getPositionForView(child) < ((ListView) listView)
                                        .getCount() - 2) {
                            centerRect = new Rect(rect);
                            centerItem = child;
                        }
                    }
                }
            }
            ((ListView) listView).setSelection(((ListView) listView)
                    .getPositionForView(centerItem) - 1);
            wheel.picker.highlightItem(listView, ((ListView) listView)
                    .getPositionForView(centerItem));
            if (msg.what == 1) {
                wheel.picker.onScrollSettled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
