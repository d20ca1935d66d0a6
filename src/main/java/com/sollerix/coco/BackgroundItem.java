/*
 * Holds one entry of the single-choice list: a display name and an id that is saved when the entry
 * is picked.
 */
package com.sollerix.coco;

class BackgroundItem {
	final WidgetBackgroundSetup setup;
	String name;
	long id;

	BackgroundItem(WidgetBackgroundSetup setup) {
		this.setup = setup;
	}
}
