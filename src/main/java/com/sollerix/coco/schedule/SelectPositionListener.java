package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class SelectPositionListener implements DialogInterface.OnClickListener {
	final MarkDoneClickListener owner;
	
	SelectPositionListener(MarkDoneClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Records the tapped row; ConfirmUnmarkAllListener reads selectedMarkOption on OK.
		owner.activity.selectedMarkOption = which;
	}
	
}
