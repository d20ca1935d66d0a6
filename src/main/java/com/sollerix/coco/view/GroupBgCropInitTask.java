package com.sollerix.coco.view;

/**
 * Posted by GroupBgCropView once it exists: after layout, the image area starts as the whole view.
 */
class GroupBgCropInitTask implements Runnable {
	final GroupBgCropView view;

	GroupBgCropInitTask(GroupBgCropView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.cropRect.set(0, 0, view.getWidth(), view.getHeight());
		view.invalidate();
	}
}
