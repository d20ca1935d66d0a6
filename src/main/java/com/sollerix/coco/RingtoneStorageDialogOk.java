/*
 * OK handler for the storage alert; it runs nothing, leaving the user on the calendar setup
 * screen.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class RingtoneStorageDialogOk implements DialogInterface.OnClickListener {
	final RingtoneClick ringtoneClick;

	RingtoneStorageDialogOk(RingtoneClick ringtoneClick) {
		this.ringtoneClick = ringtoneClick;
	}

	public void onClick(DialogInterface dialog, int which) { }
}
