/*
 * Back button on the registration screen: returns to LoginActivity and closes this screen.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

class TitleBackListener implements View.OnClickListener{

    final RegActivity activity;

    TitleBackListener(RegActivity activity) {
        this.activity = activity;
    }

        public void onClick(View v) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP makes an existing LoginActivity instance come forward, with
            // the activities above it removed, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
}
