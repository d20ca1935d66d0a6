/*
 * Runnable that reports the owner's selected date to its day-changed listener, passing true.
 */
package com.sollerix.coco.nd;

class DeferredFlipTask implements Runnable {

	private final MonthView owner;

	DeferredFlipTask(MonthView owner) {
		this.owner = owner;
	}

	public void run() {
		owner.dateChangedListener.onDayChanged(owner.selectedDate, true);
	}

}
