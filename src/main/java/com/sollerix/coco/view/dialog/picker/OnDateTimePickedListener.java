/*
 * Callback receiving the DateTimePicker whose date and time were chosen.
 */
package com.sollerix.coco.view.dialog.picker;

public interface OnDateTimePickedListener {
	void onDateTimePicked(DateTimePicker picker);
}
