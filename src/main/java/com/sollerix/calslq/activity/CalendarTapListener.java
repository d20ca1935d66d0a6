/*
 * Turns a single tap into a cell selection: the tap's coordinates, truncated to int, go to the
 * view's handleTap only when they fall inside gridRect, and every single tap is reported as
 * consumed.
 */
package com.sollerix.calslq.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class CalendarTapListener extends GestureDetector.SimpleOnGestureListener {

	final MenstrualCalendarView calendarView;

	public CalendarTapListener(MenstrualCalendarView calendarView) {
		this.calendarView = calendarView;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		if (calendarView.gridRect == null)
			return true;
		// 判断触屏区域是否在日历内
		if (calendarView.gridRect.contains(x, y)) {
			calendarView.handleTap(x, y);
		}
		return true;
	}
}
