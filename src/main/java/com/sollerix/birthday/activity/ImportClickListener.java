/*
 * Confirm button of the auto-import dialog: logs the choice, opens ImportTypeActivity, dismisses
 * the dialog and finishes the activity held by the owning ImportAutoDialogListener.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

class ImportClickListener implements DialogInterface.OnClickListener {

	final ImportAutoDialogListener owner;
	
	ImportClickListener(ImportAutoDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(owner.activity, "5'9_BirthdayActivity", "确认自动导入生日");
		Intent intent = new Intent();
		intent.setClass(owner.activity, ImportTypeActivity.class);
		owner.activity.startActivity(intent);
		dialog.dismiss();
		owner.activity.finish();
	}

}
