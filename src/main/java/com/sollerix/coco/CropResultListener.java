/*
 * Receives the saved crop path, returns it to the caller as the "path" extra with RESULT_OK, and
 * closes the crop screen.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.content.Intent;

import com.sollerix.coco.view.PathCallback;

class CropResultListener implements PathCallback {
	final Crop crop;

	CropResultListener(Crop crop) {
		this.crop = crop;
	}

	public void onPathReady(String path) {
		Intent data = new Intent();
		data.putExtra("path", path);
		crop.setResult(Activity.RESULT_OK, data);
		crop.finish();
	}
}
