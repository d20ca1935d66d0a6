/*
 * Animation listener that finishes a month flip. When the animation ends it clears scroll offset
 * and gesture state on both switcher pages and shows the next page. It then reports the newly
 * current page's selected date with false.
 */
package com.sollerix.coco.nd;

class MonthFlipListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
	private final MonthView owner;

	MonthFlipListener(MonthView owner) {
		this.owner = owner;
	}

	public void onAnimationStart(com.nineoldandroids.animation.Animator anim) {
	}

	public void onAnimationEnd(com.nineoldandroids.animation.Animator anim) {
		owner.viewStartX = 0;
		owner.gestureState = 0;
		MonthView v = (MonthView) owner.viewSwitcher.getNextView();
		v.viewStartX = 0;
		v.gestureState = 0;
		owner.viewSwitcher.showNext();
		MonthView current = (MonthView) owner.viewSwitcher.getCurrentView();
		current.dateChangedListener.onDayChanged(current.selectedDate, false);
		// Cleared last, so the owner stays marked as animating until the new page has been
		// reported.
		owner.isAnimating = false;
	}

	public void onAnimationCancel(com.nineoldandroids.animation.Animator anim) {
	}

	public void onAnimationRepeat(com.nineoldandroids.animation.Animator anim) {
	}

}
