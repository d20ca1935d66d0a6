/*
 * One entry of the multi-choice list: its name, id and checked state, plus a flag that keeps it
 * checked.
 */
package com.sollerix.coco;

class ComplexItem {
	final WidgetComplexViewSetup setup;
	String name;
	long id;
	boolean checked;
	boolean defaultChecked;

	ComplexItem(WidgetComplexViewSetup setup) {
		this.setup = setup;
	}
}
