/*
 * Turns touch gestures into WheelView motion: a drag scrolls the view directly, a fling starts the
 * view's scroller, and a touch during scrolling stops it.
 */
package com.sollerix.coco.view.dialog.picker;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WheelView view;
	
	WheelGestureListener(WheelView view) {
		this.view = view;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Only here is the down event consumed, and it halts a running scroll.
		if (view.scrollingPerformed) {
			view.scroller.forceFinished(true);
			view.clearMessages();
			return true;
		}
		
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		view.lastScrollY = view.currentItem * view.getItemHeight() + view.scrollingOffset;
		
		// Non-cyclic wheels fling between 0 and the total pixel height of all items.
		int maxY = view.cyclic ? Integer.MAX_VALUE : view.adapter.getItemCount() * view.getItemHeight();
		int minY = view.cyclic ? -maxY : 0;
		view.scroller.fling(0, view.lastScrollY, 0, (int)-velocityY / 2, 0, 0, minY, maxY);
		view.setNextMessage(0);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		view.startScrolling();
		view.scrollBy((int)-distanceY);
		return true;
	}
}
