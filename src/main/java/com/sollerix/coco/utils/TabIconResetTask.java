/*
 * After the delay, resets the circle and pointer views to their default tab drawables and restarts
 * the first animation on the pointer view, unless the helper's running flag was cleared in the
 * meantime.
 */
package com.sollerix.coco.utils;

import com.sollerix.coco.R;

class TabIconResetTask implements Runnable{
	final DelayedTabIconListener owner;
	TabIconResetTask(DelayedTabIconListener o){owner = o;}
	public void run() {
		if (FaxianAnimationHelper.running) {
			FaxianAnimationHelper.circleView.setImageResource(R.drawable.tab_faxian_circle);
			FaxianAnimationHelper.pointerView.setImageResource(R.drawable.tab_faxian_pointer);
			FaxianAnimationHelper.pointerView.startAnimation(FaxianAnimationHelper.firstAnim);
		}
	}
	
}
