/*
 * Toggles whether a tapped setup row is enabled and redraws the list through WidgetSetup's shared
 * adapter.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.AdapterView;

class SetupItemClickListener implements AdapterView.OnItemClickListener {
	final WidgetSetup setup;

	SetupItemClickListener(WidgetSetup setup) {
		this.setup = setup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is shifted down by one to index calendars, so row 1 maps to
		// calendars[0].
		WidgetConfig config = setup.calendars.get(position - 1);

		if (!config.enabled)
			config.enabled = true;
		else
			config.enabled = false;

		// Visible configs are forced back to enabled. For example, visible and enabled toggles to
		// false and is then reset to true, so such rows cannot be turned off.
		if (config.visible)
			config.enabled = true;

		WidgetSetup.adapter.notifyDataSetInvalidated();
	}

}
