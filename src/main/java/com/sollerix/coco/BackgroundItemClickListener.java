/*
 * Handles a tap on a row of the single-choice list by making that row the chosen one and saving
 * the choice to preferences.
 */
package com.sollerix.coco;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
	final WidgetBackgroundSetup setup;

	BackgroundItemClickListener(WidgetBackgroundSetup setup) {
		this.setup = setup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setup.position = position;
		// The adapter draws the check mark by comparing each row with setup.position, so the
		// redraw must come after setup.position is updated.
		setup.adapter.notifyDataSetChanged();
		setup.selected = (BackgroundItem) setup.calendars.get(position);

		SharedPreferences.Editor editor = setup.prefs.edit();
		editor.putInt("position", position);
		editor.putLong("id", setup.selected.id);
		// commit() writes synchronously, so the stored position and id are on disk before the
		// handler returns.
		editor.commit();
	}
}
