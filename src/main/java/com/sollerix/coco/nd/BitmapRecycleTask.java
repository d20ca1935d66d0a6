/*
 * Runnable that frees the owner's popup bitmap, drops the reference, then redraws the view.
 */
package com.sollerix.coco.nd;

class BitmapRecycleTask implements Runnable {
	private final MonthView owner;

	BitmapRecycleTask(MonthView owner) {
		this.owner = owner;
	}

	public void run() {
		owner.popupAdBitmap.recycle();
		owner.popupAdBitmap = null;
		owner.invalidate();
	}
}
