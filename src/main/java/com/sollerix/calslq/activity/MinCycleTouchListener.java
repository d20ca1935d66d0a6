package com.sollerix.calslq.activity;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.sollerix.calslq.d.CycleSettingDialog;
import com.sollerix.coco.R;

/**
 * 点击了最短月经周期后的处理逻辑
 *
 */
class MinCycleTouchListener implements View.OnTouchListener {

	final SLQSearchActivity activity;

	MinCycleTouchListener(SLQSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts on ACTION_DOWN only, building a new dialog on each press that starts at
		// cycleDayIndex. Cancelling, including a touch outside, calls cycleDaysCancelListener.
		// Returning false lets the view continue its own touch handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.cycleDialog = new CycleSettingDialog(
					activity,
					activity.getString(R.string.zuiduanyuejingzhouqi),
					activity.cycleDayIndex,
					activity.cycleDayOptions,
					activity.getResources().getString(
							R.string.zhengchangzhouqi));
			Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(activity.cycleDialog.createView());
			activity.cycleDialog.attachTo(dialog);
			dialog.show();
			dialog.setOnCancelListener(activity.cycleDaysCancelListener);
		}
		return false;
	}
}
