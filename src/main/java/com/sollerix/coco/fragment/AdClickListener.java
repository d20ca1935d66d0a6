/*
 * Handles a tap on MyListFragment's bottom ad. When the ad has a link, it opens it either with an
 * outside app or in the in-app HuodongWebView. Otherwise it loads the ad image and shows it in a
 * borderless dialog, and hands the bitmap to AdDialogCancelListener so that cancelling the dialog
 * recycles it.
 */
package com.sollerix.coco.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.schedule.HuodongWebView;
import com.sollerix.coco.utils.BitmapUtils;

import java.lang.ref.SoftReference;

class AdClickListener implements View.OnClickListener {

    final MyListFragment fragment;

    AdClickListener(MyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no ad info loaded, the tap does nothing, not even the analytics event.
        if (fragment.adInfo != null) {
            if (!com.funambol.util.v.a(fragment.adInfo.getLinkUrl())) {
                // Open type 2 hands the URL to whatever app can view it; every other value keeps
                // it inside the app.
                if (fragment.adInfo.getOpenType() == 2) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(fragment.adInfo.getLinkUrl()));
                    fragment.startActivity(intent);
                } else {
                    Intent intent = new Intent(fragment.getActivity(),
                            HuodongWebView.class);
                    intent.putExtra("url", fragment.adInfo.getLinkUrl());
                    fragment.startActivity(intent);
                }
            } else if (!com.funambol.util.v.a(fragment.adInfo.getImagePath())) {
                SoftReference<Bitmap> bitmapRef;
                final SoftReference<Bitmap> showBitmapRef;
                // The bitmap sits in a SoftReference, so it can be reclaimed under memory
                // pressure, and get() must be checked before each use.
                bitmapRef = new SoftReference<Bitmap>(
                            BitmapUtils.loadBitmap(fragment.getActivity(), fragment.adInfo.getImagePath()));
                showBitmapRef = bitmapRef;
                if (showBitmapRef != null && showBitmapRef.get() != null) {
                    Dialog dialog = new Dialog(fragment.getActivity());
                    // Only a cancellation, such as the back key, reaches this listener; closing
                    // the dialog another way leaves the bitmap to the garbage collector.
                    dialog.setOnCancelListener(new AdDialogCancelListener(this, showBitmapRef));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    ImageView imageView = new ImageView(fragment.getActivity().getApplicationContext());
                    imageView.setImageBitmap(showBitmapRef.get());
                    dialog.setContentView(imageView);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Zero dim and a transparent window background leave only the image visible
                    // over the screen.
                    lp.dimAmount = 0.0f;
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.show();
                }
            }

            // Logged whichever branch ran, as long as ad info exists.
            MobclickAgent.onEvent(fragment.getActivity(), "623_MyListFragment", "月视图底部广告");
        }
    }
}
