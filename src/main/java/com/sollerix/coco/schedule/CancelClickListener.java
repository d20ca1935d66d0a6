/*
 * No-op click handler set as the negative button of the dialog MarkDoneClickListener shows for
 * completed repeating schedules.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final MarkDoneClickListener owner;
	
	CancelClickListener(MarkDoneClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//nothing
	}
	
}
