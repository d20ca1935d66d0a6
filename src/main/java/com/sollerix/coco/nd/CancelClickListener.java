/*
 * Click handler that ends the BGEditor with RESULT_CANCELED and a fade-out.
 */
package com.sollerix.coco.nd;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final BGEditor editor;
	
	CancelClickListener(BGEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View view) {
		this.editor.setResult(Activity.RESULT_CANCELED);
		this.editor.finishWithFade();
	}
}
