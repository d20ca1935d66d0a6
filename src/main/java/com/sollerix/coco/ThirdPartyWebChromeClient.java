/*
 * Forwards each load-progress update from ThirdPartyAccoutActivity's web view, a value from 0 to
 * 100, to the activity's setLoadProgress.
 */
package com.sollerix.coco;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ThirdPartyWebChromeClient extends WebChromeClient {
    final ThirdPartyAccoutActivity activity;

    ThirdPartyWebChromeClient(ThirdPartyAccoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.setLoadProgress(newProgress);
    }
}
