/*
 * Callback for a WheelView moving from one item index to another.
 */
package com.sollerix.coco.view.dialog.picker;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
