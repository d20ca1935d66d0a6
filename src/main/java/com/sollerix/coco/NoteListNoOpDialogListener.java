/*
 * Dialog button handler for NoteList that ignores the click, so pressing it changes nothing in the
 * list.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class NoteListNoOpDialogListener implements
		DialogInterface.OnClickListener {

	final NoteList activity;
	
	NoteListNoOpDialogListener(NoteList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
