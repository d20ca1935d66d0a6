package com.sollerix.coco;

/**
 * Runs two seconds after the latest debug tap, ending the tap streak.
 */
class CalendarAboutResetTask
	implements Runnable
{

	final CalendarAbout host;

	CalendarAboutResetTask(CalendarAbout calendarabout)
	{
		host = calendarabout;
	}

	public void run()
	{
		host.clickCount = 0;
	}
}
