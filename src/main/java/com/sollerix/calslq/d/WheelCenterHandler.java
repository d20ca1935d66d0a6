/*
 * Recentres a wheel's ListView after a touch scroll settles, using the same nearest-to-centre
 * search as ScrollCenterHandler but reaching the picker through a WheelTouchListener. Message 1
 * also calls the picker's onScrollSettled.
 */
package com.sollerix.calslq.d;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

class WheelCenterHandler extends Handler {

    final WheelTouchListener listener;
    final View listView;

    WheelCenterHandler(WheelTouchListener listener, View v) {
        super();
        this.listener = listener;
        this.listView = v;
    }

    @Override
    public void handleMessage(Message msg) {
        listView.postInvalidate();
        Rect visibleRect = new Rect();
        listView.getGlobalVisibleRect(visibleRect);
        Rect rect = new Rect();
        int childCount = ((ListView) listView).getChildCount();
        View centerItem = null;
        Rect centerRect = null;
        // The nearest-to-centre test runs before the position test, so a closer row at position 0,
        // 1 or among the last two is skipped and does not displace an earlier pick.
        for (int i = 0; i < childCount; i++) {
            View child = ((ListView) listView).getChildAt(i);
            if (child != null) {
                child.getGlobalVisibleRect(rect);
                if (centerRect == null
                        || Math.abs(rect.centerY() - visibleRect.centerY()) < Math
                                .abs(centerRect.centerY() - visibleRect.centerY())) {
                    if (((ListView) listView).getPositionForView(child) > 1
                            && ((ListView) listView).getPositionForView(child) < ((ListView) listView)
                                    .getCount() - 2) {
                        centerRect = new Rect(rect);
                        centerItem = child;
                    }
                }
            }
        }
        // When no allowed row is visible, nothing is selected or highlighted, and message 1 does
        // not reach onScrollSettled either.
        if (centerItem != null) {
            ((ListView) listView).setSelection(((ListView) listView).getPositionForView(centerItem) - 1);
            listener.picker.highlightItem(listView,
                    ((ListView) listView).getPositionForView(centerItem));
            if (msg.what == 1) {
                listener.picker.onScrollSettled();
            }
        }
    }
}
