/*
 * Gesture listener tied to a BGEditor. It consumes nothing: onDown returns false, and fling and
 * scroll fall back to the base listener, which returns false.
 */
package com.sollerix.coco.nd;

import android.view.GestureDetector;
import android.view.MotionEvent;

class EditorGestureListener extends GestureDetector.SimpleOnGestureListener {
	final BGEditor editor;
	public long lastDownTime = -1;
	
	EditorGestureListener(BGEditor editor) {
		super();
		this.editor = editor;
	}
	
	/**
	 * Returning false here leaves the down event unconsumed.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return super.onFling(e1, e2, velocityX, velocityY);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
