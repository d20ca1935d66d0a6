package com.sollerix.coco.schedule;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps page loads inside the web view and records when a page has finished loading.
 */
class OnlineScheduleWebViewClient extends WebViewClient {
    final OnlineScheduleWebview activity;

    OnlineScheduleWebViewClient(OnlineScheduleWebview activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadFinished = true;
    }
}
