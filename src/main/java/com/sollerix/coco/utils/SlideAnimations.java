/*
 * Four shared horizontal slide animations of 500 ms each, plus easing and duration math for
 * scrolling. The instances are static, so every view that starts one uses the same object.
 */
package com.sollerix.coco.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideAnimations {
	/**
	 * X offsets are fractions of the view's own width and Y stays 0. slideInFromRight runs from +1
	 * to 0, slideOutUp from 0 to -1, slideInFromLeft from -1 to 0, and slideOutDown from 0 to +1.
	 */
	public final static TranslateAnimation slideInFromRight = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.ABSOLUTE, 0.0f,
			Animation.ABSOLUTE, 0.0f);
	public final static TranslateAnimation slideOutUp = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
			-1.0f, Animation.ABSOLUTE, 0.0f,
			Animation.ABSOLUTE, 0.0f);
	public final static TranslateAnimation slideInFromLeft = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.ABSOLUTE, 0.0f,
			Animation.ABSOLUTE, 0.0f);
	public final static TranslateAnimation slideOutDown = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
			1.0f, Animation.ABSOLUTE, 0.0f,
			Animation.ABSOLUTE, 0.0f);
	static {
		slideInFromRight.setDuration(500);
		slideOutUp.setDuration(500);
		slideInFromLeft.setDuration(500);
		slideOutDown.setDuration(500);
	}

	/**
	 * 滚动动画——加速减速
	 */
	public static float sineEase(float time) {
		// Returns 0 at time 0.5, is odd around that point and rises across 0 to 1, giving about
		// -0.233 at time 0.
		return (float) Math.sin((float) (0.4712389167638204 * (time - 0.5f)));
	}

	/**
	 * 滚动时间计算
	 */
	public static long computeDuration(float offset, float distance,
			float velocity) {
		// Adds a sine-shaped share of half the distance to that half, divides by a speed of at
		// least 2200 per second, converts to ms and scales by 3/2. With offset 0, distance 1000
		// and velocity 0, s ≈ 500 - 0.233*500 ≈ 383, and 383/2200 s ≈ 174 ms, so 261 is returned.
		float durationSwitch = distance / 2.0f;

		float s = durationSwitch + sineEase(offset / distance) * durationSwitch;

		// A distance of 0 makes s NaN, which Math.round turns into 0, so the result is 0.
		return Math.round(Math.abs(s / Math.max(2200.0f, Math.abs(velocity))) * 1000.0f) * 3 / 2;
	}
}
