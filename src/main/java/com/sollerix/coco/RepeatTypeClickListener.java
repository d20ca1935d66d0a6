/*
 * Opens the repeat-type chooser with the editor's current type index under "type" and logs an
 * event. Request code 1 keeps its result apart from the alarm picker's 0.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class RepeatTypeClickListener implements View.OnClickListener {
	final ScheduleRepeatEdit editor;

	RepeatTypeClickListener(ScheduleRepeatEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(editor, ScheduleRepeatSelection.class);
		intent.putExtra("type", editor.repeatTypeIndex);
		editor.startActivityForResult(intent, 1);
		MobclickAgent.onEvent(editor, "5'9_ScheduleRepeatEdit", "点重复类型");
	}
}
