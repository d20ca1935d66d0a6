/*
 * Confirms the reset form: if host.validateInput passes, an AccountUpdateTask runs with a null old
 * password plus the account and password fields; otherwise a format-error toast is shown.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.Toast;

/**
 * Confirm button of CalendarAccountReset: checks account and password, then sets both.
 */
class CalendarAccountResetClickListener implements View.OnClickListener {

	final CalendarAccountReset host;

	CalendarAccountResetClickListener(CalendarAccountReset host) {
		this.host = host;
	}

	public void onClick(View view) {
		if (host.validateInput()) {
			new AccountUpdateTask(host, null, host.accountText, host.passwordText).execute();
		} else {
			Toast.makeText(host, R.string.account_format_error, Toast.LENGTH_SHORT).show();
		}
	}
}
