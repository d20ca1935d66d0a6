/*
 * Copies each animated float into the owner's oval padding and redraws, so the animator drives the
 * padding frame by frame.
 */
package com.sollerix.coco.nd;

class ProgressUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	private final MonthView owner;

	ProgressUpdateListener(MonthView updateProgressDrawer) {
		this.owner = updateProgressDrawer;
	}

	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
		owner.ovalPadding = (Float) animation.getAnimatedValue();
		owner.invalidate();
	}

}
