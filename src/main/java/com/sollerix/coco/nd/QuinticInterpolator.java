/*
 * Quintic ease-out curve: value = (t-1)^5 + 1, so t = 0.5 gives 0.96875. It calls prepareGesture
 * once (1-value)*animDistance drops below 1.
 */
package com.sollerix.coco.nd;

import android.view.animation.Interpolator;

class QuinticInterpolator implements Interpolator {
	final WeekView view;
	
	public QuinticInterpolator(WeekView weekView) {
		view = weekView;
	}
	
	public float getInterpolation(float t) {
		t -= 1.0f;
		float value = t * t * t * t * t + 1;
		float lastPos = (1f-value)*view.animDistance;
		if (lastPos < 1) {
			view.prepareGesture();
		}
		return value;
	}
}
