package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class SelectPositionListener2 implements DialogInterface.OnClickListener {
	final MarkDoneClickListener owner;
	
	SelectPositionListener2(MarkDoneClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Records the tapped row; ConfirmMarkListener reads selectedMarkOption on OK.
		owner.activity.selectedMarkOption = which;
	}
	
}
