/*
 * Saves WidgetSetup's choices to preferences, namely the bgStyle, a runBackground flag and the
 * selected ids. It then broadcasts a change action and closes the screen.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class SetupSaveListener implements View.OnClickListener {
	final WidgetSetup setup;

	SetupSaveListener(WidgetSetup setup) {
		this.setup = setup;
	}

	@Override
	public void onClick(View view) {
		SharedPreferences.Editor editor = setup.prefs.edit();
		editor.putInt("selectedPosition", setup.bgStyle);
		editor.putBoolean("runBackground", true);
		editor.putString("cids", setup.getSelectedIds());
		// commit() writes synchronously, so the stored values are in place before the broadcast
		// goes out.
		editor.commit();
		setup.sendBroadcast(new Intent(
				"coco.action.theme.setup.bg.changed"));
		setup.finish();
	}

}
