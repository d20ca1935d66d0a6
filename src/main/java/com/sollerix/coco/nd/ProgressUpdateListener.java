package com.sollerix.coco.nd;

class ProgressUpdateListener implements com.nineoldandroids.a.ak {
	private final MonthView owner;

	ProgressUpdateListener(MonthView updateProgressDrawer) {
		this.owner = updateProgressDrawer;
	}

	/**
	 * Each frame's value becomes ovalPadding and the whole view is redrawn; the cast assumes Float
	 * values.
	 */
	public void a(com.nineoldandroids.a.ad animation) {
		owner.ovalPadding = (Float) animation.g();
		owner.invalidate();
	}

}
