/*
 * On click, dismisses the TimePicker and then, only if a listener is set, reports the pick by
 * passing the picker itself.
 */
package com.sollerix.coco.view.dialog.picker;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final TimePicker picker;
	
	ConfirmClickListener(TimePicker picker) {	
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		picker.dismiss();
		if(picker.listener != null) {
			picker.listener.onTimePicked(picker);
		}
	}
}
