/*
 * Change listener for the 宜/忌 wheel of AlmanacPicker. onChanged is empty, so switching type leaves
 * the other wheel untouched.
 */
package com.sollerix.huangli.data;

import com.sollerix.coco.view.dialog.picker.OnWheelChangedListener;
import com.sollerix.coco.view.dialog.picker.WheelView;

class YiScrollListener implements OnWheelChangedListener{

	final AlmanacPicker picker;
	
	YiScrollListener(AlmanacPicker picker){
		this.picker = picker;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	}
}
