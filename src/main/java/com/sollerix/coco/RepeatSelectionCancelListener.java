/*
 * Closes the repeat-type chooser with RESULT_CANCELED and no data. The result is set before finish
 * so the caller receives it.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.view.View;

class RepeatSelectionCancelListener implements View.OnClickListener {
	final ScheduleRepeatSelection selector;

	RepeatSelectionCancelListener (ScheduleRepeatSelection selection) {
		this.selector = selection;
	}

	@Override
	public void onClick(View v) {
		selector.setResult(Activity.RESULT_CANCELED);
		selector.finish();
		
	}
}
