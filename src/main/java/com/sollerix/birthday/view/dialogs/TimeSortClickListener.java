package com.sollerix.birthday.view.dialogs;

import android.view.View;

/**
 * Handles the time-sort item by passing the dialog to the listener's onTimeSort when one is set,
 * then cancels it either way.
 */
class TimeSortClickListener implements View.OnClickListener {
	final MenuDialog menuDialog;
	 
	TimeSortClickListener(MenuDialog menuDialog) {
		   this.menuDialog = menuDialog;
	  }

	@Override
	public void onClick(View v) {
		if (menuDialog.listener != null)
			menuDialog.listener.onTimeSort(menuDialog);
		menuDialog.cancel();
	}
}
