package com.sollerix.calslq.activity;

import android.app.Dialog;
import android.view.View;

import com.sollerix.coco.R;

class SetDayMarkListener implements View.OnClickListener {
    final SLQSearchActivity activity;
    final Dialog dialog;

    SetDayMarkListener(SLQSearchActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // iconType picks which mark to set to 1 and which filled image to show. Any other mode
        // changes no mark but still updates checks and closes the dialog.
        if (this.activity.iconType == 2) {
            this.activity.safeImage.setImageResource(R.drawable.safe_date1);
            this.activity.safeValue = 1;
        } else if (this.activity.iconType == 3) {
            this.activity.riskImage.setImageResource(R.drawable.unsafe_date1);
            this.activity.riskValue = 1;
        } else if (this.activity.iconType == 4) {
            this.activity.ovulationImage.setImageResource(R.drawable.ovulate_date1);
            this.activity.ovulationValue = 1;
        } else if (this.activity.iconType == 0) {
            this.activity.menstruationImage.setImageResource(R.drawable.mc_date1);
            this.activity.menstruationValue = 1;
        }
        this.activity.updateIconChecks(1);
        this.dialog.cancel();
    }
}
