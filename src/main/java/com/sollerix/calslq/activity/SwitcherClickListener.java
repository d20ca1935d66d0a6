/*
 * On click, sets the search screen's switcherOn flag to the opposite of what the shared switch
 * state reports, then shows the open or closed switcher image to match.
 */
package com.sollerix.calslq.activity;

import android.view.View;
import android.widget.ImageView;

import com.sollerix.calslq.c.PeriodSwitchState;
import com.sollerix.coco.R;

class SwitcherClickListener implements View.OnClickListener {
    final SLQSearchActivity activity;
    final ImageView switcher;
    final PeriodSwitchState switchState;

    SwitcherClickListener(SLQSearchActivity activity, PeriodSwitchState periodSwitchState, ImageView imageView) {
        this.activity = activity;
        this.switchState = periodSwitchState;
        this.switcher = imageView;
    }

    @Override
    public void onClick(View v) {
        // The new value is the inverse of switchState.isOn() at the moment of the click; the
        // previous value of switcherOn plays no part.
        if (this.switchState.isOn()) {
            this.activity.switcherOn = false;
        } else {
            this.activity.switcherOn = true;
        }
        if (this.activity.switcherOn) {
            this.switcher.setBackgroundResource(R.drawable.switcher_open);
        } else {
            this.switcher.setBackgroundResource(R.drawable.switcher_close);
        }
    }
}
