package com.sollerix.coco;

import android.content.DialogInterface;

/**
 * OK button of one of CalendarAccountEdit's input-check dialogs: closes the dialog and leaves the
 * form as it is for correction.
 */
class ConfirmPwdEmptyDialogListener implements DialogInterface.OnClickListener {

	final CalendarAccountEdit host;

	ConfirmPwdEmptyDialogListener(CalendarAccountEdit host) {
		this.host = host;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
