/*
 * Back button handler for NickActivity. When a nickname is being edited, it compares the saved
 * account nickname with the edit text and finishes at once if they match; otherwise it asks
 * whether to discard the edit. In any other edit type it finishes immediately.
 */
package com.sollerix.coco;

import android.view.View;

import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.view.AlertDialogBuilder;

class NickBackClickListener implements View.OnClickListener {

	final NickActivity activity;

	NickBackClickListener(NickActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ("nick".equals(activity.editType)) {
			AccountManager manager = new AccountManager(activity);
			AccountInfo account = manager.getAccount();
			if (account.getNickname().equals(activity.nameEdit.getText().toString())) {
				activity.finish();
			} else {
				new AlertDialogBuilder(activity).setTitle(R.string.give_up_edit_or_not).setMessage(R.string.edit_content_no_saved)
						.setPositiveButton(R.string.account_exit_string, new NickExitConfirmListener(this))
						.setNegativeButton(R.string.alert_dialog_cancel, new NickCancelDialogListener(this)).create()
						.show();
			}
		} else {
			activity.finish();
		}
	}
}
