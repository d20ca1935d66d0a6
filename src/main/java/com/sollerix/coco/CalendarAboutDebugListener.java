package com.sollerix.coco;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class CalendarAboutDebugListener
	implements android.view.View.OnClickListener
{

	final CalendarAbout host;

	CalendarAboutDebugListener(CalendarAbout host)
	{
		this.host = host;
	}

	public void onClick(View view)
	{
		// Taps count up while each follows the last within two seconds; the reset task clears the count
		host.clickCount = 1 + host.clickCount;
		// Dropping the pending reset first means only the latest tap's two-second timer can clear
		// the count.
		host.handler.removeCallbacks(host.delayedTask);
		host.handler.postDelayed(host.delayedTask, 2000L);
		// Fires from the sixth tap of an unbroken streak onward, for example on taps 6, 7 and 8.
		if (host.clickCount > 5)
		{
			EditText editText = new EditText(host);
			InputMethodManager inputMethodManager = (InputMethodManager)host.getApplicationContext().getSystemService("input_method");
			if (inputMethodManager != null)
				inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
