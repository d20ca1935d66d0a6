/*
 * Closes the image preview screen on click without setting a result code.
 */
package com.sollerix.coco;

import android.view.View;

class PreviewCloseClick implements View.OnClickListener {
	final FbImgPreView preview;

	PreviewCloseClick(FbImgPreView preview) {
		this.preview = preview;
	}

	public void onClick(View view) {
		preview.finish();
	}
}
