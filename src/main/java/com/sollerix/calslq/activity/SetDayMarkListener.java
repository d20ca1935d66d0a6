package com.sollerix.calslq.activity;

import android.app.Dialog;
import android.view.View;

import com.sollerix.coco.R;

class SetDayMarkListener implements View.OnClickListener {
    final SLQSearchActivity activity;
    final Dialog dialog;

    SetDayMarkListener(SLQSearchActivity sLQSearchActivity, Dialog dialog) {
        this.activity = sLQSearchActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // markMode picks which mark to set to 1 and which filled image to show. Any other mode
        // changes no mark but still updates checks and closes the dialog.
        if (this.activity.markMode == 2) {
            this.activity.safeImage.setImageResource(R.drawable.safe_date1);
            this.activity.safeDayMark = 1;
        } else if (this.activity.markMode == 3) {
            this.activity.unsafeImage.setImageResource(R.drawable.unsafe_date1);
            this.activity.unsafeDayMark = 1;
        } else if (this.activity.markMode == 4) {
            this.activity.ovulationImage.setImageResource(R.drawable.ovulate_date1);
            this.activity.ovulationDayMark = 1;
        } else if (this.activity.markMode == 0) {
            this.activity.menstruationImage.setImageResource(R.drawable.mc_date1);
            this.activity.menstruationDayMark = 1;
        }
        this.activity.updateIconChecks(1);
        this.dialog.cancel();
    }
}
