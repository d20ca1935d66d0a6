/*
 * Commits the repeat editor's form and returns it to the caller with RESULT_OK. The result holds
 * the repeat object encoded as JSON, the summary text, the all-day flag and the alarm flags.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sollerix.android.calendar365.calendar.RepeatCodec;

class SaveClickListener2 implements View.OnClickListener {
	final ScheduleRepeatEdit editor;

	SaveClickListener2 (ScheduleRepeatEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		// This must run first, so the repeat object reflects the form before it is encoded.
		editor.saveRepeatObject();
		Intent data = new Intent();
		data.putExtra("repeat", RepeatCodec.toJsonString(editor.repeatObject));
		data.putExtra("summary", editor.summaryText.getText());
		data.putExtra("allday", editor.allDay);
		data.putExtra("alarms", editor.alarmFlags);
		editor.setResult(Activity.RESULT_OK, data);
		editor.finish();
	}
}
