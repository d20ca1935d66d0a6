/*
 * Makes the three repeat-end boxes (never, after a count, on a date) act as a radio group. A click
 * first clears all three and disables both input fields. It then checks the clicked box and
 * enables only that box's field, filling in a default value. Fields of unselected options are
 * emptied, so only the chosen option carries a value when the summary is refreshed at the end.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.view.dialog.picker.DateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class RepeatEndOptionClickListener implements View.OnClickListener {
	final ScheduleRepeatEdit editor;

	RepeatEndOptionClickListener (ScheduleRepeatEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		// Every box is reset first, so the clicked one ends as the only checked box.
		editor.endNeverBox.setImageResource(R.drawable.box_uncheck);
		editor.endNeverBox.setTag(Boolean.valueOf(false));
		editor.endCountBox.setImageResource(R.drawable.box_uncheck);
		editor.endCountBox.setTag(Boolean.valueOf(false));
		editor.endCountText.setCursorVisible(false);
		editor.endCountText.setFocusable(false);
		editor.endTimeBox.setImageResource(R.drawable.box_uncheck);
		editor.endTimeBox.setTag(Boolean.valueOf(false));
		editor.endTimeText.setFocusable(false);
		((ImageView) v).setImageResource(R.drawable.box_check);
		v.setTag(Boolean.valueOf(true));
		if (v.equals(editor.endCountBox)) {
			editor.endCountText.setClickable(true);
			editor.endCountText.setFocusable(true);
			editor.endCountText.setFocusableInTouchMode(true);
			editor.endCountText.setCursorVisible(true);
			// An empty count defaults to 5.
			if (editor.endCountText.getText().toString().equals("")) {
				editor.endCountText.setText("5");
			}
			MobclickAgent.onEvent(editor, "5'9_ScheduleRepeatEdit", "重复结束——次数");
		} else {
			// Leaving the count option clears its text.
			editor.endCountText.setText(null);
		}

		if (v.equals(editor.endTimeBox)) {
			editor.endTimeText.setFocusable(true);
			editor.endTimeText.setClickable(true);
			editor.endTimeText.setFocusableInTouchMode(true);
			editor.endTimeText.requestFocus();
			// The default end date is recomputed from the start on each click, discarding any date
			// picked before.
			Calendar defaultEndDate = Calendar.getInstance();
			defaultEndDate.setTime(editor.repeatObject.getStartDate());
			if (editor.frequencyText.getText().toString().equals("")) {
				editor.frequencyText.setText("1");
			}
			// Adds 5 × repeat type × frequency days. Type 1 with frequency 2 adds 10 days, so a 5
			// June start gives 15 June.
			defaultEndDate.add(Calendar.DAY_OF_MONTH,
					5 * editor.repeatObject.getRepeatType()
							* Integer.parseInt(editor.frequencyText.getText()
									.toString()));
			SimpleDateFormat dateFormat = DateUtils.createDateFormat();
			dateFormat.applyPattern("yyyy-MM-dd");
			editor.endTimeText.setText(dateFormat.format(defaultEndDate
					.getTime()));
			// Replaces the editor's shared end picker so it opens at the new default date; the
			// end-date click and set handlers read this field.
			editor.endTimePicker = new DateTimePicker(
					editor, true, defaultEndDate.get(Calendar.YEAR), defaultEndDate
							.get(Calendar.MONTH), defaultEndDate
							.get(Calendar.DAY_OF_MONTH), -1, -1);
			// Attaching the listener here lets the field open the picker.
			editor.endTimeText.setOnClickListener(editor.endTimeClickListener);
			MobclickAgent.onEvent(editor, "5'9_ScheduleRepeatEdit", "重复结束——时间");
		} else {
			// Clears the date when another option is chosen.
			editor.endTimeText.setText(null);
		}
		editor.updateSummary();
	}
}
