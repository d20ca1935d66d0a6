/*
 * Callbacks for the month scroller's over-scroll, scroll offset and week/month mode changes.
 */
package com.sollerix.coco.nd;

public interface ScrollListener {
	void onContainerOverScrolled(int oldX, int oldY, boolean clampedX,
			boolean clampedY);

	void onContainerScrolled(int l, int t, int oldl, int oldt);

	void onViewModeChanged(boolean isWeekView);
}
