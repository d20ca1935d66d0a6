/*
 * Moves the owner's top ad rectangle on each animation frame and redraws only the area around the
 * old and new rectangles. With a null animation it instead swaps the pending bitmap in as the top
 * bitmap and marks the ad as updated today.
 */
package com.sollerix.coco.nd;

import android.graphics.RectF;

import com.ad.schedule.AdManager;

class RectFadeUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	private final MonthView owner;

	RectFadeUpdateListener(MonthView owner) {
		this.owner = owner;
	}

	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
		int invalidDelta = 20;
		RectF old = owner.topAdRect;
		if (animation != null) {
			owner.topAdRect = (RectF) animation.getAnimatedValue();
			// The first frame has no previous rectangle, so the new one is used for both.
			if (old == null)
				old = owner.topAdRect;
		} else {
			owner.topAdBitmap.recycle();
			owner.topAdBitmap = owner.adBitmap;
			owner.adBitmap = null;
			AdManager.markUpdatedToday(owner.getContext());
		}
		// Copied so widening the dirty area leaves the owner's rect alone; old (0,0,100,50) and
		// new (10,5,120,60) give (-20,-20,140,80).
		old = new RectF(old);
		old.left = Math.min(old.left, owner.topAdRect.left) - invalidDelta;
		old.top = Math.min(old.top, owner.topAdRect.top) - invalidDelta;
		old.right = Math.max(old.right, owner.topAdRect.right) + invalidDelta;
		old.bottom = Math.max(old.bottom, owner.topAdRect.bottom)
				+ invalidDelta;
		owner.invalidate((int) (old.left), (int) (old.top),
				(int) (old.right), (int) (old.bottom));
	}

}
