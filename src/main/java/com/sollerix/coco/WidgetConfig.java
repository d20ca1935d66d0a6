/*
 * Holds one entry's title, calendar id and visible and enabled flags, together with its setup.
 */
package com.sollerix.coco;

class WidgetConfig
{

	String title;
	long calendarId;
	boolean visible;
	boolean enabled;
	final WidgetSetup setup;


	WidgetConfig(WidgetSetup setup)
	{
		this.setup = setup;
	}
}
