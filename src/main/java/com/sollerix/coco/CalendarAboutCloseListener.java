/*
 * Closes the host screen by finishing the activity when the view is clicked.
 */
package com.sollerix.coco;

import android.view.View;

class CalendarAboutCloseListener
	implements android.view.View.OnClickListener
{

	final CalendarAbout host;

	CalendarAboutCloseListener(CalendarAbout host)
	{
		this.host = host;
	}

	public void onClick(View view)
	{
		host.finish();
	}
}
