package com.sollerix.coco.nd;

import android.graphics.RectF;

class RectGrowUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	private final MonthView owner;

	RectGrowUpdateListener(MonthView owner) {
		this.owner = owner;
	}

	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
		RectF old = owner.bottomAdRect;
		// A null animation does nothing here.
		if (animation != null) {
			owner.bottomAdRect = (RectF) animation.getAnimatedValue();
			old = new RectF(old == null ? owner.bottomAdRect : old);
			old.union(owner.bottomAdRect);
		} else {
			return;
		}
		// The dirty region is a copy of the previous bottomAdRect widened to cover the new bottomAdRect and topAdRect, with no
		// padding; topAdRect must be non-null.
		old.left = Math.min(old.left, owner.topAdRect.left);
		old.top = Math.min(old.top, owner.topAdRect.top);
		old.right = Math.max(old.right, owner.topAdRect.right);
		old.bottom = Math.max(old.bottom, owner.topAdRect.bottom);
		owner.invalidate((int) (old.left), (int) (old.top), (int) (old.right),
				(int) (old.bottom));
	}

}
