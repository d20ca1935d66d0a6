package com.sollerix.coco;

import android.view.View;

/**
 * Closes the about screen.
 */
class CalendarAboutCloseListener
	implements android.view.View.OnClickListener
{

	final CalendarAbout host;

	CalendarAboutCloseListener(CalendarAbout calendarabout)
	{
		host = calendarabout;
	}

	public void onClick(View view)
	{
		host.finish();
	}
}
