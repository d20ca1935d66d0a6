package com.sollerix.coco.view.dialog.picker;

import android.view.View;

/**
 * Cancels DateTimePicker: its onCancel puts the wheels back to the first date and dismisses it.
 */
class NegativeButtonClickListener implements View.OnClickListener {
	final DateTimePicker picker;

	NegativeButtonClickListener(DateTimePicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		picker.cancel();
	}
}
