/*
 * Receives the bitmap loaded for the account logo and sets it as the background of
 * ThirdAccountActivity's logoIcon. When no bitmap arrives, it falls back to the default logo
 * drawable.
 */
package com.sollerix.coco;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.sollerix.coco.utils.BitmapCallback;
import com.sollerix.coco.utils.LogUtil;

class AccountLogoCallback implements BitmapCallback {
    final ThirdAccountActivity activity;
    final String logoUrl;

    AccountLogoCallback(
            ThirdAccountActivity activity, String logoUrl) {
        this.activity = activity;
        this.logoUrl = logoUrl;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        // A null bitmap takes the default-drawable branch, so the icon still gets a background;
        // logoUrl is used only in the debug log lines.
        if (bitmap != null) {
            LogUtil.logDebug("ThirdAccountActivity ++setAccountLogo else if", logoUrl);
            activity.logoIcon.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            LogUtil.logDebug("ThirdAccountActivity ++setAccountLogo else else", logoUrl);
            activity.logoIcon.setBackgroundResource(R.drawable.account_logo_default);
        }
    }
}
