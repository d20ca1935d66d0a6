package com.sollerix.coco.nd;

class MonthFlipListener implements com.nineoldandroids.a.b {
	private final MonthView owner;

	MonthFlipListener(MonthView owner) {
		this.owner = owner;
	}

	/**
	 * Clears gesture offsets on both pages so neither starts the next swipe shifted. After the
	 * swap it reports the newly shown page's date with false, and clears isAnimating last.
	 */
	public void a(com.nineoldandroids.a.a anim) {
	}

	public void b(com.nineoldandroids.a.a anim) {
		owner.viewStartX = 0;
		owner.gestureState = 0;
		MonthView v = (MonthView) owner.viewSwitcher.getNextView();
		v.viewStartX = 0;
		v.gestureState = 0;
		owner.viewSwitcher.showNextPage();
		MonthView current = (MonthView) owner.viewSwitcher.getCurrentView();
		current.dateChangedListener.onDayChanged(current.selectedDate, false);
		owner.isAnimating = false;
	}

	public void c(com.nineoldandroids.a.a anim) {
	}

}
