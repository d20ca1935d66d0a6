/*
 * Closes the crop screen on click without saving or setting a result.
 */
package com.sollerix.coco;

import android.view.View;

class CropCancelClick implements View.OnClickListener {
	final Crop crop;

	CropCancelClick(Crop crop) {
		this.crop = crop;
	}

	public void onClick(View v) {
		crop.finish();
	}
}
