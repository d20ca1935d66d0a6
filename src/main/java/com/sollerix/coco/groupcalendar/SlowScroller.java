/*
 * Scroller that ignores any requested duration and runs every scroll over a fixed 600 ms.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class SlowScroller extends Scroller {
    final CalendarGroupHotActivity activity;
    private final int scrollDuration;

    public SlowScroller(CalendarGroupHotActivity activity, Context context, Interpolator interpolator) {
        super(context, interpolator);
        this.activity = activity;
        scrollDuration = 600;//滑动时长,值越大滑动越慢
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is dropped here too, so both overloads give the same 600 ms.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
