/*
 * Click listener attached in ProfileActivity whose onClick body is empty, so taps on its view have
 * no effect.
 */
package com.sollerix.coco;

import android.view.View;

class EmptyProfileClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    EmptyProfileClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
