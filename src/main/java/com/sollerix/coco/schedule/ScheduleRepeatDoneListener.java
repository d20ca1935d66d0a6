/*
 * Returns the chosen repeat to the caller as a JSON string under repeat, with RESULT_OK, then
 * finishes.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sollerix.android.calendar365.calendar.RepeatCodec;

class ScheduleRepeatDoneListener implements View.OnClickListener {

	final ScheduleRepeatActivity activity;

	ScheduleRepeatDoneListener(ScheduleRepeatActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// At position 3 the repeat object is sent as it was last built, when that type was picked.
		if (activity.selectedPosition != 3) {
			activity.buildRepeatObject();
		}
		Intent data = new Intent();
		data.putExtra("repeat", RepeatCodec.toJsonString(activity.repeatObject));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

}
