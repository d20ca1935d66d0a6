/*
 * Receives the picked repeat end date, writes it to the end-time field as yyyy-MM-dd and checks it
 * against the repeat start.
 */
package com.sollerix.coco;

import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.dialog.picker.DateTimePicker;
import com.sollerix.coco.view.dialog.picker.OnDateTimePickedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class RepeatEndDateSetListener implements OnDateTimePickedListener {
	final RepeatEndDateClickListener parent;

	RepeatEndDateSetListener(RepeatEndDateClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDateTimePicked(DateTimePicker dateTimePicker) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The date is read from the editor's endTimePicker field, not from the callback argument.
		Calendar endTime = parent.editor.endTimePicker.getCalendar();
		// The text is set before the check, so an end earlier than the start still shows while the
		// alert is open.
		parent.editor.endTimeText.setText(dateFormat.format(endTime.getTime()));
		// An end before the start raises an alert whose OK handler rebuilds the picker; only a
		// valid end refreshes the summary.
		if (endTime.getTime().before(parent.editor.repeatObject.getStartDate())) {
			new AlertDialogBuilder(parent.editor)
					.setMessage(R.string.chongfujieshushijianbunengzaoyukaishishijian)
					.setPositiveButton(R.string.alert_dialog_ok, new RepeatEndDateResetListener(this))
					.create().show();
		} else {
			parent.editor.updateSummary();
		}
	}
}
