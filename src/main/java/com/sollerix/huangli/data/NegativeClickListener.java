/*
 * Cancel handler: rebinds both picker wheels at the positions the dialog opened with and dismisses
 * it, without calling the PickListener.
 */
package com.sollerix.huangli.data;

import android.view.View;

class NegativeClickListener implements View.OnClickListener{
	final AlmanacPicker picker;
	final int yiIndex;
	final int yiDataIndex;
	NegativeClickListener(AlmanacPicker picker,int yiPos,int yiDataPos){
		this.picker = picker;
		this.yiIndex = yiPos;
		this.yiDataIndex = yiDataPos;
	}
	@Override
	public void onClick(View v) {
		picker.bindWheels(yiIndex, yiDataIndex);
		picker.dismiss();
	}
}
