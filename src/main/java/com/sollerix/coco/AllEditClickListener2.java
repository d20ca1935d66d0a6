/*
 * Forwards each click on its view to the owning AllEdit's reportWidgetEvents.
 */
package com.sollerix.coco;

import android.view.View;

class AllEditClickListener2 implements View.OnClickListener {
	final AllEdit edit;

	AllEditClickListener2(AllEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View view) {
		this.edit.reportWidgetEvents();
	}

}
