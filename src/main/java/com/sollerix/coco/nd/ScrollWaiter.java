/*
 * Reposts itself on the handler until the event list's scroll offset reaches zero, then scrolls
 * the owner with the superclass full scroll, skipping its override.
 */
package com.sollerix.coco.nd;

import android.os.Handler;

class ScrollWaiter implements Runnable {
	private final MonthScrollView owner;
	private final EventListView child;
	private final Handler handler;
	private final int direction;

	ScrollWaiter(MonthScrollView owner, EventListView child, Handler handler,
			int direction) {
		this.owner = owner;
		this.child = child;
		this.handler = handler;
		this.direction = direction;
	}

	public void run() {
		if (child.getScrollY() > 0) {
			handler.post(this);
		} else {
			owner.fullScrollSuper(direction);
		}
	}
}
