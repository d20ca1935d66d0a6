package com.sollerix.calslq.activity;

import android.app.Dialog;
import android.view.View;

import com.sollerix.coco.R;

/**
 * 选中第2个图标后的处理逻辑
 *
 */
class DefaultChoiceClickListener implements View.OnClickListener {

	final SLQSearchActivity activity;
	final Dialog dialog;

	DefaultChoiceClickListener(SLQSearchActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// iconType selects which icon is edited: 0 menstruation, 2 safe, 3 risk, 4 ovulation.
		// Each branch stores code 2, which drawMarkers decodes to safe_date2, unsafe_date2,
		// ovulate_date2 or mc_date0.
		if (activity.iconType == 2) {
			activity.safeImage.setImageResource(R.drawable.safe_date2);
			activity.safeValue = 2;
		} else if (activity.iconType == 3) {
			activity.riskImage.setImageResource(R.drawable.unsafe_date2);
			activity.riskValue = 2;
		} else if (activity.iconType == 4) {
			activity.ovulationImage.setImageResource(R.drawable.ovulate_date2);
			activity.ovulationValue = 2;
		} else if (activity.iconType == 0) {
			activity.menstruationImage.setImageResource(R.drawable.mc_date0);
			activity.menstruationValue = 2;
		}
		// Runs for every iconType value, including those with no branch.
		activity.updateIconChecks(2);
		dialog.cancel();
	}
}
