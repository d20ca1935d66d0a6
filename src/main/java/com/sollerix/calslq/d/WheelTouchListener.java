package com.sollerix.calslq.d;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * 滚轴滚动后的处理类，实现回弹效果
 */
class WheelTouchListener implements View.OnTouchListener {

    final PickedDate picker;

    WheelTouchListener(PickedDate picker) {
        this.picker = picker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger lift while the wheel is touch scrolling starts the settle thread. The handler is built here,
        // so its messages run on this thread.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (picker.state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                try {
                WheelCenterHandler handler = new WheelCenterHandler(
                        WheelTouchListener.this, v);
                WheelSettleRunnable runnable = new WheelSettleRunnable(
                        WheelTouchListener.this, v, handler);
                new Thread(runnable).start();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returning false leaves the event to the ListView, so normal scrolling still happens.
        return false;
    }
}
