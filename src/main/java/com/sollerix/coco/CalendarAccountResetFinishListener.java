package com.sollerix.coco;

import android.view.View;

/**
 * The title bar's back button: closes the screen with the result it has set.
 */
class CalendarAccountResetFinishListener implements View.OnClickListener {

	final CalendarAccountReset host;

	CalendarAccountResetFinishListener(CalendarAccountReset host) {
		this.host = host;
	}

	public void onClick(View view) {
		host.finish();
	}
}
