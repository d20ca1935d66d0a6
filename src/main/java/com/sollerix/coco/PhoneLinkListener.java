/*
 * Closes the registration activity when the phone-registration link is tapped.
 */
package com.sollerix.coco;

import android.view.View;

class PhoneLinkListener implements View.OnClickListener{
    final RegActivity activity;
    PhoneLinkListener(RegActivity activity) {
        this.activity = activity;
    }

        public void onClick(View arg0) {
            activity.finish();
        }
}
