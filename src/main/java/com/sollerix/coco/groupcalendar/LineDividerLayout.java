/*
 * Frame layout that draws a thin, translucent vertical line near its left edge. It never consumes
 * touches, and it lets the parent given through setParent intercept them again.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LineDividerLayout extends FrameLayout {
	
	private FrameLayout line;
	ViewGroup parentView;
	public LineDividerLayout(Context context) {
		super(context);
		initView();
	}
	
	// dp to px, rounded
	private float toPx(float dp){
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds the result: at density 2, 21.78 dp gives 44.06,
		// which casts to 44 px, and 1 dp gives 2.5, which casts to 2 px.
		return metrics.density * dp + 0.5f;
	}
	
	private void initView(){
		line = new FrameLayout(getContext());
		line.setBackgroundColor(0x4CFFFFFF);
		LayoutParams params = new LayoutParams((int) toPx(1), ViewGroup.LayoutParams.MATCH_PARENT);
		params.leftMargin = (int) toPx(21.78f);
		addView(line, params);
	}

    /**
     * Alpha hides the line while it still takes part in layout, so showing or hiding it never
     * moves anything.
     */
    public void hideLine(){
        ViewCompat.setAlpha(line, 0f);
    }

    public void showLine(){
        ViewCompat.setAlpha(line, 1f);
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// parentView has to be set through setParent before any touch arrives. Both handlers
		// re-allow the parent to intercept and return false, so this layout never keeps the
		// gesture.
		parentView.requestDisallowInterceptTouchEvent(false);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		parentView.requestDisallowInterceptTouchEvent(false);
		return false;
	}

	public void setParent(ViewGroup parentView) {
		this.parentView = parentView;
	}
	
}
