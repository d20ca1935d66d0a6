/*
 * Click handler that replaces the widget background setup screen with the widget setup screen,
 * passing initId 1 and a left-to-right slide transition.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

class OpenWidgetSetupListener implements View.OnClickListener {
	final WidgetBackgroundSetup setup;

	OpenWidgetSetupListener(WidgetBackgroundSetup setup) {
		this.setup = setup;
	}

	@Override
	public void onClick(View view) {
		Intent setupIntent = new Intent(setup, WidgetSetup.class);
		setupIntent.putExtra("initId", 1);
		setup.startActivity(setupIntent);
		setup.overridePendingTransition(R.anim.enter_lefttoright,
				R.anim.exit_lefttoright);
		// Finishing removes the background setup screen from the back stack, so Back does not
		// return to it.
		setup.finish();
	}

}
