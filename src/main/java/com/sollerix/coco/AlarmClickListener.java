/*
 * Opens the alarm picker screen from the repeat editor. It hands over the editor's current alarm
 * flags and all-day state, then records an analytics event.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AlarmClickListener implements View.OnClickListener {
	final ScheduleRepeatEdit editor;

	AlarmClickListener (ScheduleRepeatEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(editor, AlarmSelection.class);
		intent.putExtra("alarms", editor.alarmFlags);
		intent.putExtra("allday", editor.allDay);
		// Request code 0 lets this reply be told apart from the repeat-type chooser's, which uses
		// 1.
		editor.startActivityForResult(intent, 0);
		MobclickAgent.onEvent(editor, "5'9_ScheduleRepeatEdit", "提醒选择");
	}
}
