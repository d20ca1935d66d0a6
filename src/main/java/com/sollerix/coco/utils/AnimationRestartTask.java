/*
 * Runs after a delay and restarts the helper's fourth animation on the circle view, but only while
 * the helper's running flag is still set.
 */
package com.sollerix.coco.utils;

class AnimationRestartTask implements Runnable{
	final DelayedAnimationListener owner;
	AnimationRestartTask(DelayedAnimationListener o){owner = o;}
	public void run() {
		if (FaxianAnimationHelper.running) {
			FaxianAnimationHelper.circleView.startAnimation(FaxianAnimationHelper.fourthAnim);
			FaxianAnimationHelper.fourthAnim.setAnimationListener(FaxianAnimationHelper.fourthAnimListener);
		}
	}
	
}
