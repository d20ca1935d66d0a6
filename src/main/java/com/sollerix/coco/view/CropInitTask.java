package com.sollerix.coco.view;

/**
 * Posted by CropView once it exists: after layout, places the crop square in the middle of the
 * view with a 20 dp margin to the shorter side, and sizes to it a picture that the image loader
 * answered before layout (from its memory cache, say).
 */
class CropInitTask implements Runnable {
	final CropView view;

	CropInitTask(CropView view) {
		this.view = view;
	}

	@Override
	public void run() {
		int width = view.getWidth();
		int height = view.getHeight();
		view.centerPoint.set(width / 2, height / 2);
		view.cropRadius = Math.max(0, Math.min(width, height) / 2 - (int) (20 * view.density));
		if (view.sourceBitmap != null)
			new CropImageLoadListener(view).onLoadingComplete(null, view, view.sourceBitmap);
		view.invalidate();
	}
}
