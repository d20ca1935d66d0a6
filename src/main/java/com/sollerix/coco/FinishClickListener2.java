/*
 * Closes the AllEdit screen on click without setting a result itself.
 */
package com.sollerix.coco;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
	final AllEdit editor;

	FinishClickListener2 (AllEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.finish();
	}
}
