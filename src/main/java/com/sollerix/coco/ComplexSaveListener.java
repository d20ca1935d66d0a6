/*
 * Saves the multi-choice setup and closes the screen. It stores the setup's bgStyle, a
 * runBackground flag and the selected ids in preferences, then broadcasts a change action.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class ComplexSaveListener implements View.OnClickListener {
	final WidgetComplexViewSetup setup;

	ComplexSaveListener(WidgetComplexViewSetup setup) {
		this.setup = setup;
	}

	@Override
	public void onClick(View view) {
		SharedPreferences.Editor editor = setup.prefs.edit();
		editor.putInt("selectedPosition", setup.bgStyle);
		editor.putBoolean("runBackground", true);
		editor.putString("cids", setup.getSelectedIds());
		// commit() is synchronous, so the values are written before the broadcast below is sent.
		editor.commit();
		setup.sendBroadcast(new Intent(
				"coco.action.theme.setup.bg.changed"));
		setup.finish();
	}

}
