/*
 * Click listener that closes the FeedbackHis activity it was built with, without setting any
 * result.
 */
package com.sollerix.coco;

import android.view.View;

class FeedbackHisCloseListener implements View.OnClickListener {
    final FeedbackHis feedbackHis;

    FeedbackHisCloseListener(FeedbackHis feedbackHis) {
        this.feedbackHis = feedbackHis;
    }

    public void onClick(View v) {
        this.feedbackHis.finish();
    }
}
