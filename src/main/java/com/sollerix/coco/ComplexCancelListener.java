/*
 * Closes the multi-choice setup screen when clicked, without saving anything.
 */
package com.sollerix.coco;

import android.view.View;

class ComplexCancelListener implements View.OnClickListener {
	final WidgetComplexViewSetup setup;

	ComplexCancelListener(WidgetComplexViewSetup setup) {
		this.setup = setup;
	}

	@Override
	public void onClick(View view) {
		setup.finish();
	}

}
