package com.sollerix.coco.view;

/**
 * Posted by GroupBgCropView once it exists: after layout, the image area starts as the whole view, or,
 * for a picture that the image loader answered before layout (from its memory cache, say), is
 * sized to it as the loader's answer sizes it.
 */
class GroupBgCropInitTask implements Runnable {
	final GroupBgCropView view;

	GroupBgCropInitTask(GroupBgCropView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.cropRect.set(0, 0, view.getWidth(), view.getHeight());
		if (view.sourceBitmap != null)
			new GroupBgImageLoadListener(view).onLoadingComplete(null, view, view.sourceBitmap);
		view.invalidate();
	}
}
