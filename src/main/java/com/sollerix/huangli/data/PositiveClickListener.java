/*
 * Confirm handler: dismisses the picker, then passes it to the PickListener if one is set, so the
 * listener can read both wheel positions.
 */
package com.sollerix.huangli.data;

import android.view.View;

class PositiveClickListener implements View.OnClickListener{
	
	final AlmanacPicker picker;
	PositiveClickListener(AlmanacPicker picker){
		this.picker = picker;
	}
	
	@Override
	public void onClick(View v) {
		picker.dismiss();
		if(picker.listener != null){
			picker.listener.onPicked(picker);
		}
	}
}
