package com.sollerix.coco.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Takes the loaded image as CropView's source and scales it, keeping its aspect ratio, so that it
 * just covers the crop square around the centre.
 */
class CropImageLoadListener extends SimpleImageLoadingListener {
	final CropView view;

	CropImageLoadListener(CropView view) {
		this.view = view;
	}

	@Override
	public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
		if (bitmap == null)
			return;
		view.sourceBitmap = bitmap;
		float side = Math.max(2 * view.cropRadius, 1);
		float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
		float halfWidth = bitmap.getWidth() * scale / 2;
		float halfHeight = bitmap.getHeight() * scale / 2;
		view.cropRect.set(view.centerPoint.x - halfWidth, view.centerPoint.y - halfHeight,
				view.centerPoint.x + halfWidth, view.centerPoint.y + halfHeight);
		view.invalidate();
	}
}
