/*
 * Positive-button handler for the delete confirmation: after logging an event, it starts a
 * DeleteTask that gets the DeleteBirthdayActivity as both constructor arguments and an empty
 * Integer array as parameters.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DeleteClickListener clickListener;
	
	ConfirmDeleteListener(DeleteClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(clickListener.activity, "5'9_DeleteBirthdayActivity", "确认删除");
		new DeleteTask(clickListener.activity, clickListener.activity).executeTask(new Integer[0]);
	}

}
