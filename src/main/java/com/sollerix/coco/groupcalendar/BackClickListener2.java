/*
 * Closes the group preview detail screen when the bound view is clicked, by finishing its
 * activity.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {

    final GroupPreviewDetailActivity activity;

    BackClickListener2(GroupPreviewDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
