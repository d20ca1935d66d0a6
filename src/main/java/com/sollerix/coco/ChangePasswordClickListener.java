package com.sollerix.coco;

import android.view.View;

/**
 * Confirm button of CalendarAccountEdit: checks the three fields, then sends the change.
 */
class ChangePasswordClickListener implements View.OnClickListener {

	final CalendarAccountEdit host;

	ChangePasswordClickListener(CalendarAccountEdit host) {
		this.host = host;
	}

	public void onClick(View view) {
		if (host.validateInput()) {
			new AccountUpdateTask(host, host.oldPassword, null, host.newPassword).execute();
		}
	}
}
