/*
 * Toggles the checked state of a tapped row in the multi-choice list, then tells the shared
 * adapter to redraw.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.AdapterView;

class ComplexItemClickListener implements AdapterView.OnItemClickListener {
	final WidgetComplexViewSetup setup;

	ComplexItemClickListener(WidgetComplexViewSetup setup) {
		this.setup = setup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is shifted down by one before indexing, so list row 1 maps to
		// calendars[0].
		ComplexItem config = (ComplexItem) setup.calendars.get(position - 1);

		if (!config.checked)
			config.checked = true;
		else
			config.checked = false;

		// Entries marked defaultChecked are forced back to checked after the toggle, so tapping
		// them never unchecks them.
		if (config.defaultChecked)
			config.checked = true;

		WidgetComplexViewSetup.adapter.notifyDataSetInvalidated();
	}

}
