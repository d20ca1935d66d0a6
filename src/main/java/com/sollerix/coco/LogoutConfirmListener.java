/*
 * Click handler that asks for confirmation before logging out, showing a two-button dialog whose
 * confirm button goes to LogoutDialogClickListener and whose cancel button goes to
 * LoginCancelClickListener2, both given this listener.
 */
package com.sollerix.coco;

import android.view.View;

import com.sollerix.coco.view.AlertDialogBuilder;

class LogoutConfirmListener implements View.OnClickListener {

	final AlertLogin login;

	LogoutConfirmListener(AlertLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		new AlertDialogBuilder(login)
				.setTitle(R.string.make_sure_operation_title)
				.setMessage(R.string.dengchuzhanghaojiangqingchubendishuju)
				.setPositiveButton(R.string.alert_quit_yes, new LogoutDialogClickListener(this))
				.setNegativeButton(R.string.alert_quit_no,
						new LoginCancelClickListener2(this)).create().show();
	}
}
