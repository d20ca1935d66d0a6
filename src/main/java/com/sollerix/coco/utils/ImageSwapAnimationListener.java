/*
 * Chains animations: when one ends, the circle view's animation is cleared, its image becomes the
 * helper's first drawable, and the fifth animation starts with the fifth listener attached.
 */
package com.sollerix.coco.utils;

import android.view.animation.Animation;

final class ImageSwapAnimationListener implements Animation.AnimationListener{
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		FaxianAnimationHelper.circleView.clearAnimation();
		FaxianAnimationHelper.circleView.setImageDrawable(FaxianAnimationHelper.firstDrawable);
		FaxianAnimationHelper.circleView.startAnimation(FaxianAnimationHelper.fifthAnim);
		FaxianAnimationHelper.fifthAnim.setAnimationListener(FaxianAnimationHelper.fifthAnimListener);
	}
}
