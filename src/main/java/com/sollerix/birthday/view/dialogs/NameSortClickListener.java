package com.sollerix.birthday.view.dialogs;

import android.view.View;

/**
 * Handles the name-sort item by passing the dialog to the listener's onNameSort when one is set,
 * then cancels it either way.
 */
class NameSortClickListener implements View.OnClickListener {
	final MenuDialog menuDialog;
	 
	NameSortClickListener(MenuDialog menuDialog) {
		   this.menuDialog = menuDialog;
	  }

	@Override
	public void onClick(View v) {
		if (menuDialog.listener != null)
			menuDialog.listener.onNameSort(menuDialog);
		menuDialog.cancel();
	}
}
