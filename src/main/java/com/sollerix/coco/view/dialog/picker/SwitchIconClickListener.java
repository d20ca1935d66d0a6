package com.sollerix.coco.view.dialog.picker;

import android.view.View;
import android.widget.ImageView;

import com.sollerix.coco.R;

/**
 * Turns DateTimePicker's switch on or off: the icon changes, and the wheels are set again at their
 * current date so that they are frozen (off) or scroll (on).
 */
class SwitchIconClickListener implements View.OnClickListener {
	final DateTimePicker picker;
	final ImageView icon;

	SwitchIconClickListener(DateTimePicker picker, ImageView icon) {
		this.picker = picker;
		this.icon = icon;
	}

	@Override
	public void onClick(View v) {
		picker.switchOff = !picker.switchOff;
		icon.setBackgroundResource(picker.switchOff ? R.drawable.picker_switch_off
				: R.drawable.picker_switch_on);
		picker.setDate(picker.getYear(), picker.getMonth(), picker.getDay(), picker.getHour(),
				picker.getMinute());
	}
}
