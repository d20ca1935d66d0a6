/*
 * Stores a loaded bitmap as the history screen's default face image; a null bitmap leaves the
 * previous value in place.
 */
package com.sollerix.coco;

import android.graphics.Bitmap;

import com.sollerix.coco.utils.BitmapCallback;

class FeedbackHisBitmapCallback implements BitmapCallback {
	final FeedbackHis his;

	FeedbackHisBitmapCallback(FeedbackHis his) {
		this.his = his;
	}

	@Override
	public void onBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			his.defaultFaceBitmap = bitmap;
		}
	}
}
