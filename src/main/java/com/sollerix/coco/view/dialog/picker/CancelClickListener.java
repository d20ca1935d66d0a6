/*
 * Closes the owning TimePicker dialog when its cancel view is clicked, without notifying any
 * listener.
 */
package com.sollerix.coco.view.dialog.picker;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final TimePicker picker;
	
	CancelClickListener(TimePicker picker) {
		this.picker = picker;
	}
	
	@Override
	public void onClick(View v) {
		picker.dismiss();
	}
}
