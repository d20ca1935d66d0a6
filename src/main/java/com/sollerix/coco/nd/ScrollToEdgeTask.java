/*
 * Runnable posted after a release that scrolls the owner fully down when toBottom is set,
 * otherwise fully up.
 */
package com.sollerix.coco.nd;

import android.view.View;

class ScrollToEdgeTask implements Runnable {

	private final MonthScrollView owner;
	private final boolean toBottom;

	ScrollToEdgeTask(MonthScrollView owner, boolean toBottom) {
		this.owner = owner;
		this.toBottom = toBottom;
	}

	public void run() {
		if (toBottom) {
			owner.fullScroll(View.FOCUS_DOWN);
		} else {
			owner.fullScroll(View.FOCUS_UP);
		}
	}

}
