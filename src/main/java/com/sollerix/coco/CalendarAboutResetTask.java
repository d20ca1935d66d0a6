/*
 * Sets the host's click count back to zero when the handler runs it.
 */
package com.sollerix.coco;

class CalendarAboutResetTask
	implements Runnable
{

	final CalendarAbout host;

	CalendarAboutResetTask(CalendarAbout host)
	{
		this.host = host;
	}

	public void run()
	{
		host.clickCount = 0;
	}
}
