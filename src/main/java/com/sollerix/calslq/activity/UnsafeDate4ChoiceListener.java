/*
 * Handles the fourth risk-day icon choice: when the risk icon is being edited (iconType 3) it
 * shows unsafe_date4 and stores 4, then for every iconType updates the check marks and cancels the
 * dialog.
 */
package com.sollerix.calslq.activity;

import android.app.Dialog;
import android.view.View;

import com.sollerix.coco.R;

/**
 * 点击了选择危险日图标4后的处理逻辑
 *
 */
class UnsafeDate4ChoiceListener implements View.OnClickListener {

	final SLQSearchActivity activity;
	final Dialog dialog;

	UnsafeDate4ChoiceListener(SLQSearchActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (activity.iconType == 3) {
			activity.riskImage.setImageResource(R.drawable.unsafe_date4);
			activity.riskValue = 4;
		}
		activity.updateIconChecks(4);
		dialog.cancel();
	}
}
