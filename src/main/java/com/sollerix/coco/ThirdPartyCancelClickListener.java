/*
 * Closes ThirdPartyAccoutActivity when its cancel control is tapped, calling finish without
 * setting any result first.
 */
package com.sollerix.coco;

import android.view.View;

class ThirdPartyCancelClickListener implements View.OnClickListener {
    final ThirdPartyAccoutActivity activity;

    ThirdPartyCancelClickListener(ThirdPartyAccoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
