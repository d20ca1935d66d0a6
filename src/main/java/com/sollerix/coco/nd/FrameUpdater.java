/*
 * Runnable that passes one set of bounds (left, top, right, bottom) to the owner of a RectAnimTask
 * through setFrame.
 */
package com.sollerix.coco.nd;

class FrameUpdater implements Runnable {
	final RectAnimTask task;
	final Integer[] bounds;
	
	FrameUpdater(RectAnimTask task, Integer[] values) {
		this.task = task;
		this.bounds = values;
	}
	
	@Override
	public void run() {
		task.owner.setFrame(bounds[0], bounds[1], bounds[2], bounds[3]);
	}
}
