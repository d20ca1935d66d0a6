package com.sollerix.coco.view.dialog.picker;

import android.view.View;

/**
 * Closes DateTimePicker and hands it to its listener, which reads the chosen values from it.
 */
class PositiveButtonClickListener implements View.OnClickListener {
	final DateTimePicker picker;

	PositiveButtonClickListener(DateTimePicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		picker.dismiss();
		if (picker.dateChangeListener != null)
			picker.dateChangeListener.onDateTimePicked(picker);
	}
}
