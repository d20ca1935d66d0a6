/*
 * When an animation ends, clears the circle view's animation and posts an AnimationRestartTask one
 * second later through a Handler on the current thread, which gives a pause before the restart.
 */
package com.sollerix.coco.utils;

import android.os.Handler;
import android.view.animation.Animation;

final class DelayedAnimationListener implements Animation.AnimationListener {
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		FaxianAnimationHelper.circleView.clearAnimation();
		new Handler().postDelayed(new AnimationRestartTask(this), 1000);
	}
}
