/*
 * Callbacks for menu item clicks; only the two sort callbacks receive the dialog.
 */
package com.sollerix.birthday.view.dialogs;

public interface MenuDialogListener {
	void onImport();
	void onTimeSort(MenuDialog dialog);
	void onCreate();
	void onNameSort(MenuDialog dialog);
	void onDelete();
}
