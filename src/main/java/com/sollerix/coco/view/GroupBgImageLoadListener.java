package com.sollerix.coco.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Takes the loaded background as GroupBgCropView's source, scaled with its aspect ratio to cover
 * the whole view and centred, and lets the automatic zoom start.
 */
class GroupBgImageLoadListener extends SimpleImageLoadingListener {
	final GroupBgCropView view;

	GroupBgImageLoadListener(GroupBgCropView view) {
		this.view = view;
	}

	@Override
	public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
		if (bitmap == null)
			return;
		view.sourceBitmap = bitmap;
		int width = Math.max(view.getWidth(), 1);
		int height = Math.max(view.getHeight(), 1);
		float scale = Math.max(1f * width / bitmap.getWidth(), 1f * height / bitmap.getHeight());
		float halfWidth = bitmap.getWidth() * scale / 2;
		float halfHeight = bitmap.getHeight() * scale / 2;
		view.cropRect.set(width / 2f - halfWidth, height / 2f - halfHeight,
				width / 2f + halfWidth, height / 2f + halfHeight);
		view.zoomPaused = false;
		view.invalidate();
	}
}
