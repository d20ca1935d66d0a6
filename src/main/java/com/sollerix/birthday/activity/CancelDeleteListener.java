/*
 * Negative-button handler for the delete confirmation dialog; it only logs an analytics event
 * against the owning DeleteClickListener's activity and deletes nothing.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final DeleteClickListener clickListener;
	
	CancelDeleteListener(DeleteClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(clickListener.activity, "5'9_DeleteBirthdayActivity", "取消删除");
	}

}
