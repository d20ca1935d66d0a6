/*
 * Opens the ringtone chooser only when external storage is mounted; otherwise it shows an alert
 * whose OK button does nothing. An analytics event is logged either way, before the check.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.view.AlertDialogBuilder;

class RingtoneClick implements View.OnClickListener {
	final CalendarSetup activity;

	RingtoneClick(CalendarSetup activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "600_CalendarSetup", "提醒铃声");
		// Any other storage state, including read-only mounting, takes the alert branch.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(activity, CalendarSetupAlarmRings.class);
			activity.startActivity(intent);
		} else {
			new AlertDialogBuilder(activity)
					.setMessage(R.string.qingcharusdkawanchengtixingshezhicaozuo)
					.setPositiveButton(R.string.alert_dialog_ok, new RingtoneStorageDialogOk(this))
					.create().show();
		}
	}
}
