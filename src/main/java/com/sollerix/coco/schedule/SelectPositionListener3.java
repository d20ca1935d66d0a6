package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class SelectPositionListener3 implements DialogInterface.OnClickListener {
	final MarkDoneClickListener owner;
	
	SelectPositionListener3(MarkDoneClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Records the tapped row in selectedMarkOption for the OK handler.
		owner.activity.selectedMarkOption = which;
	}
	
}
