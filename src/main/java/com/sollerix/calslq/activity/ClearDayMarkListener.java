package com.sollerix.calslq.activity;

import android.app.Dialog;
import android.view.View;

import com.sollerix.coco.R;

class ClearDayMarkListener implements View.OnClickListener {
    final SLQSearchActivity activity;
    final Dialog dialog;

    ClearDayMarkListener(SLQSearchActivity sLQSearchActivity, Dialog dialog) {
        this.activity = sLQSearchActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // markMode picks which mark to reset to 0; menstruation uses mc_date2 as its cleared
        // image. Any other mode changes no mark but still updates checks and closes the dialog.
        if (this.activity.markMode == 2) {
            this.activity.safeImage.setImageResource(R.drawable.safe_date0);
            this.activity.safeDayMark = 0;
        } else if (this.activity.markMode == 3) {
            this.activity.unsafeImage.setImageResource(R.drawable.unsafe_date0);
            this.activity.unsafeDayMark = 0;
        } else if (this.activity.markMode == 4) {
            this.activity.ovulationImage.setImageResource(R.drawable.ovulate_date0);
            this.activity.ovulationDayMark = 0;
        } else if (this.activity.markMode == 0) {
            this.activity.menstruationImage.setImageResource(R.drawable.mc_date2);
            this.activity.menstruationDayMark = 0;
        }
        this.activity.updateIconChecks(0);
        this.dialog.cancel();
    }
}
