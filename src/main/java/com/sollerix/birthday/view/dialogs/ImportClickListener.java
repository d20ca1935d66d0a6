/*
 * Handles the import item by calling the dialog listener's onImport when one is set, then cancels
 * the dialog either way.
 */
package com.sollerix.birthday.view.dialogs;

import android.view.View;

class ImportClickListener implements View.OnClickListener{
	final MenuDialog menuDialog;
	 
	ImportClickListener(MenuDialog menuDialog) {
		   this.menuDialog = menuDialog;
	  }

	@Override
	public void onClick(View v) {
		if (menuDialog.listener != null) {
			menuDialog.listener.onImport();
		}
		menuDialog.cancel();
	}
}
