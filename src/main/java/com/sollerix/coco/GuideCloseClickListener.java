/*
 * Close handler for the shared-calendar guide; a click finishes the ShareCalendarGuide activity it
 * was built with.
 */
package com.sollerix.coco;

import android.view.View;

class GuideCloseClickListener implements View.OnClickListener {
    final ShareCalendarGuide activity;

    GuideCloseClickListener(ShareCalendarGuide activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
