/*
 * Turns horizontal flings on the HuangLiDetail screen into day changes. A leftward fling moves
 * selectedDate one day forward and a rightward fling moves it one day back; each adds a fresh day
 * view to the host's ViewSwitcher, animates to it and refreshes the display. onDown arms a flag
 * that onFling clears, so one touch sequence changes at most one day. The other callbacks do
 * nothing beyond the defaults, and those that return a value report the event as not consumed.
 */
package com.sollerix.coco;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sollerix.coco.utils.AnimUtils;

import java.util.Calendar;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final HuangLiDetail host;

    public GestureListener(HuangLiDetail host) {
        this.host = host;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        this.host.flingArmed = true;
        return false;
    }


    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent upEvent,
                           float velocityX, float velocityY) {
        // Nothing happens unless onDown has armed the flag since the last fling.
        if (!this.host.flingArmed || downEvent == null || upEvent == null) return false;
        this.host.flingArmed = false;
        if (downEvent == null || upEvent == null) return false;
        // a horizontal fling of at least 100px at more than 200px/s switches the day
        if (downEvent.getX() - upEvent.getX() > 100.0F
                && Math.abs(velocityX) > 200.0F &&
                Math.abs(velocityX) > Math.abs(velocityY)) {
            // The new view is added first, then shown, then index 0 is removed. A ViewSwitcher
            // takes at most two children, so this leaves only the new view for the next gesture.
            this.host.selectedDate.add(Calendar.DAY_OF_MONTH, 1);
            this.host.viewSwitcher.addView(this.host.createDayView());
            this.host.viewSwitcher.setInAnimation(AnimUtils.next_in);
            this.host.viewSwitcher.setOutAnimation(AnimUtils.next_out);
            this.host.viewSwitcher.showPrevious();
            this.host.viewSwitcher.removeViewAt(0);
            this.host.refreshDisplay();
        } else if (downEvent == null || upEvent == null) return false;
        else if (upEvent.getX() - downEvent.getX() > 100.0F
                && Math.abs(velocityX) > 200.0F &&
                Math.abs(velocityX) > Math.abs(velocityY)) {
            this.host.selectedDate.add(Calendar.DAY_OF_MONTH, -1);
            this.host.viewSwitcher.addView(this.host.createDayView());
            this.host.viewSwitcher.setInAnimation(AnimUtils.prev_in);
            this.host.viewSwitcher.setOutAnimation(AnimUtils.prev_out);
            this.host.viewSwitcher.showNext();
            this.host.viewSwitcher.removeViewAt(0);
            this.host.refreshDisplay();
        } else {
            // Short, slow or mostly vertical flings end here and leave the date unchanged.
            return false;
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        super.onShowPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        return;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
}
