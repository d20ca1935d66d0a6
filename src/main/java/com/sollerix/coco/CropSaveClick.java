/*
 * Saves the cropped image through the crop view, then closes the crop screen.
 */
package com.sollerix.coco;

import android.view.View;

class CropSaveClick implements View.OnClickListener {
	final Crop crop;

	CropSaveClick(Crop crop) {
		this.crop = crop;
	}

	public void onClick(View view) {
		crop.cropView.saveCroppedImage();
		crop.finish();
	}
}
