/*
 * Callback receiving the TimePicker whose time was confirmed, as ConfirmClickListener calls it.
 */
package com.sollerix.coco.view.dialog.picker;

public interface OnTimePickedListener {
	void onTimePicked(TimePicker picker);
}
