package com.sollerix.calslq.activity;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.sollerix.calslq.d.CycleSettingDialog;
import com.sollerix.coco.R;

/**
 * 点击了平均经期日期后的处理逻辑
 *
 */
class NormalCycleTouchListener implements View.OnTouchListener {

	final SLQSearchActivity activity;

	NormalCycleTouchListener(SLQSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts on ACTION_DOWN only, building a new dialog on each press that starts at
		// periodDayIndex. Cancelling, including a touch outside, calls periodDaysCancelListener.
		// Returning false lets the view continue its own touch handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.periodDialog = new CycleSettingDialog(
					activity,
					activity.getString(R.string.pinjunxingjingriqi),
					activity.periodDayIndex,
					activity.periodDayOptions,
					activity.getResources().getString(R.string.zhengchangxingjingqi));
			Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(activity.periodDialog.createView());
			activity.periodDialog.attachTo(dialog);
			dialog.show();
			dialog.setOnCancelListener(activity.periodDaysCancelListener);
		}
		return false;
	}
}
