/*
 * Handles the delete button of DeleteBirthdayActivity: it logs an event and records the selected
 * count, then either asks for confirmation or shows a toast when nothing is selected.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

class DeleteClickListener implements View.OnClickListener {
	final DeleteBirthdayActivity activity;
	
	DeleteClickListener(DeleteBirthdayActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "5'9_DeleteBirthdayActivity", "删除");
		// Stored on the activity before the dialog is built and used to format the message, so 3
		// selected items puts 3 into birthday_delete_confirm; a count of 0 skips the dialog.
		activity.selectedTotal = activity.countSelected();
		if (activity.selectedTotal > 0) {
			new AlertDialogBuilder(activity).setMessage(
					String.format(activity.getString(R.string.birthday_delete_confirm), activity.selectedTotal)).setPositiveButton(
					R.string.alert_dialog_ok,
					new ConfirmDeleteListener(this)).setNegativeButton(
					R.string.alert_dialog_cancel, new CancelDeleteListener(this)).create()
					.show();
		} else
			Toast.makeText(activity, R.string.birthday_delete_no_select,
					Toast.LENGTH_LONG).show();
	}

}
