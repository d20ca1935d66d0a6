/*
 * Acknowledge button handler for the invalid-nickname dialog; it takes no action, so the user
 * stays on the edit screen.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class NickErrorDialogListener implements
		DialogInterface.OnClickListener {

	final NickSaveClickListener listener;
	
	NickErrorDialogListener(NickSaveClickListener listener)
    {
    	this.listener = listener;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
