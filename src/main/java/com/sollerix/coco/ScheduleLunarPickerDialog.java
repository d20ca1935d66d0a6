package com.sollerix.coco;

import android.content.Context;
import android.widget.DatePicker;

import com.sollerix.coco.view.dialog.picker.DateTimePicker;
import com.sollerix.coco.view.dialog.picker.OnDateTimePickedListener;

/**
 * Lunar date picker of ScheduleRepeatEdit: the lunar wheels of DateTimePicker, reporting the
 * chosen day as a solar year, 0-based month and day (the DatePicker argument is always null).
 */
class ScheduleLunarPickerDialog extends DateTimePicker {

	interface OnDateSetListener {
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	ScheduleLunarPickerDialog(Context context, final OnDateSetListener listener, int year,
			int month, int day) {
		super(context, false, year, month, day, -1, -1);
		setDateChangeListener(new OnDateTimePickedListener() {
			@Override
			public void onDateTimePicked(DateTimePicker picker) {
				listener.onDateSet(null, picker.getYear(), picker.getMonth(), picker.getDay());
			}
		});
	}
}
