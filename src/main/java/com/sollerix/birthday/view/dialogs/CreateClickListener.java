/*
 * Handles the create item by calling the dialog listener's onCreate when one is set, then cancels
 * the dialog either way.
 */
package com.sollerix.birthday.view.dialogs;

import android.view.View;

class CreateClickListener implements View.OnClickListener {
	final MenuDialog menuDialog;
	 
	CreateClickListener(MenuDialog menuDialog) {
		   this.menuDialog = menuDialog;
	  }

	@Override
	public void onClick(View v) {
		if(menuDialog.listener != null)
			menuDialog.listener.onCreate();
		menuDialog.cancel();
	}
}
