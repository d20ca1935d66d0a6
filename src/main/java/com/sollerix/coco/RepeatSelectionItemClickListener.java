/*
 * Returns the tapped row's position to the caller under "selected" with RESULT_OK, logs the item's
 * text as an analytics label, then closes the chooser.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

class RepeatSelectionItemClickListener implements AdapterView.OnItemClickListener {
	final ScheduleRepeatSelection selector;

	RepeatSelectionItemClickListener (ScheduleRepeatSelection selection) {
		this.selector = selection;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent();
		// The position indexes the adapter's type list, the same index the adapter compares with
		// the chooser's repeatType for highlighting.
		data.putExtra("selected", position);
		selector.setResult(Activity.RESULT_OK, data);
		MobclickAgent.onEvent(selector, "5'9_ScheduleRepeatSelection", "重复选择——" +  parent.getItemAtPosition(position));
		selector.finish();
	}
}
