package com.sollerix.calslq.activity;

import android.app.Dialog;
import android.view.View;

import com.sollerix.coco.R;

class ClearDayMarkListener implements View.OnClickListener {
    final SLQSearchActivity activity;
    final Dialog dialog;

    ClearDayMarkListener(SLQSearchActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // iconType picks which mark to reset to 0; menstruation uses mc_date2 as its cleared
        // image. Any other mode changes no mark but still updates checks and closes the dialog.
        if (this.activity.iconType == 2) {
            this.activity.safeImage.setImageResource(R.drawable.safe_date0);
            this.activity.safeValue = 0;
        } else if (this.activity.iconType == 3) {
            this.activity.riskImage.setImageResource(R.drawable.unsafe_date0);
            this.activity.riskValue = 0;
        } else if (this.activity.iconType == 4) {
            this.activity.ovulationImage.setImageResource(R.drawable.ovulate_date0);
            this.activity.ovulationValue = 0;
        } else if (this.activity.iconType == 0) {
            this.activity.menstruationImage.setImageResource(R.drawable.mc_date2);
            this.activity.menstruationValue = 0;
        }
        this.activity.updateIconChecks(0);
        this.dialog.cancel();
    }
}
