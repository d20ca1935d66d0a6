/*
 * Confirm button handler for the discard-edit dialog; it finishes the NickActivity held by the
 * back-button listener and drops the unsaved text.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class NickExitConfirmListener implements
		DialogInterface.OnClickListener {

	final NickBackClickListener listener;
	
	NickExitConfirmListener(NickBackClickListener listener)
    {
    	this.listener = listener;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.activity.finish();
	}
}
