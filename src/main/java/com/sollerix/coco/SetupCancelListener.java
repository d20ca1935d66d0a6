/*
 * Closes the widget setup screen when clicked, without saving.
 */
package com.sollerix.coco;

import android.view.View;

class SetupCancelListener implements View.OnClickListener {
	final WidgetSetup setup;

	SetupCancelListener(WidgetSetup setup) {
		this.setup = setup;
	}

	@Override
	public void onClick(View view) {
		setup.finish();
	}

}
