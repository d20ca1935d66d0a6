package com.sollerix.calslq.activity;

import android.view.View;
import android.widget.ImageView;

import com.sollerix.calslq.settings.PeriodSwitchState;
import com.sollerix.coco.R;

class SwitcherClickListener implements View.OnClickListener {
    final SLQSearchActivity activity;
    final ImageView switcher;
    final PeriodSwitchState switchState;

    SwitcherClickListener(SLQSearchActivity sLQSearchActivity, PeriodSwitchState periodSwitchState, ImageView imageView) {
        this.activity = sLQSearchActivity;
        this.switchState = periodSwitchState;
        this.switcher = imageView;
    }

    @Override
    public void onClick(View v) {
        // The new flag is the inverse of switchState.isOn(), not of the activity's current flag;
        // the icon then follows the flag.
        if (this.switchState.isOn()) {
            this.activity.switchOn = false;
        } else {
            this.activity.switchOn = true;
        }
        if (this.activity.switchOn) {
            this.switcher.setBackgroundResource(R.drawable.switcher_open);
        } else {
            this.switcher.setBackgroundResource(R.drawable.switcher_close);
        }
    }
}
