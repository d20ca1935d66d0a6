/*
 * Click listener for an image row in the feedback history; it opens FbImgPreView and passes along
 * the bitmap currently shown in that row's ImageView.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

class FeedbackImageClickListener implements View.OnClickListener {
    final ImageView image;
    final FeedbackHisAdapter adapter;

    FeedbackImageClickListener(FeedbackHisAdapter adapter, ImageView image) {
        this.adapter = adapter;
        this.image = image;
    }

    public void onClick(View v) {
        Intent intent = new Intent(adapter.feedbackHis, FbImgPreView.class);
        intent.putExtra("from", 1);
        // The row's drawable must be a BitmapDrawable at click time; its bitmap travels inside the
        // Intent as a Parcelable extra.
        intent.putExtra("img", ((BitmapDrawable) this.image.getDrawable()).getBitmap());
        adapter.feedbackHis.startActivity(intent);
    }
}
