/*
 * When an animation ends, clears the circle view's animation and posts a TabIconResetTask one
 * second later, which resets the tab icons and restarts the pointer animation.
 */
package com.sollerix.coco.utils;

import android.os.Handler;
import android.view.animation.Animation;

final class DelayedTabIconListener implements Animation.AnimationListener {
	@Override
	public void onAnimationStart(Animation animation) {
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		FaxianAnimationHelper.circleView.clearAnimation();
        new Handler().postDelayed(new TabIconResetTask(this), 1000);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
