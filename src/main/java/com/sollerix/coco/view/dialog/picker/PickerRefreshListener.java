/*
 * Wheel listener that only refreshes the DateTimePicker's week text, whatever item the wheel moves
 * to.
 */
package com.sollerix.coco.view.dialog.picker;

class PickerRefreshListener implements OnWheelChangedListener {
	final DateTimePicker picker;
	
	PickerRefreshListener(DateTimePicker picker) {
		this.picker = picker;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		picker.updateWeekText();
	}
}
