/*
 * Change listener for the yi_ji_data wheel of AlmanacPicker. onChanged is empty, so moving that
 * wheel only matters when the picker reads its position on confirm.
 */
package com.sollerix.huangli.data;

import com.sollerix.coco.view.dialog.picker.OnWheelChangedListener;
import com.sollerix.coco.view.dialog.picker.WheelView;

class YiDataScrollListener implements OnWheelChangedListener{

	final AlmanacPicker picker;
	
	YiDataScrollListener(AlmanacPicker picker){
		this.picker = picker;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	}
}
