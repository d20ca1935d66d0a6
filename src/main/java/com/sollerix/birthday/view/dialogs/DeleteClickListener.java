/*
 * Handles the delete item by calling the dialog listener's onDelete when one is set, then cancels
 * the dialog either way.
 */
package com.sollerix.birthday.view.dialogs;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final MenuDialog menuDialog;
	 
	DeleteClickListener(MenuDialog menuDialog) {
		   this.menuDialog = menuDialog;
	  }

	@Override
	public void onClick(View v) {
		if (menuDialog.listener != null)
			menuDialog.listener.onDelete();
		menuDialog.cancel();
	}
}
