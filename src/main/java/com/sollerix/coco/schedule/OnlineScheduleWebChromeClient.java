/*
 * WebChromeClient for the online schedule page that keeps the default JavaScript alert handling
 * and ignores progress updates with an empty override.
 */
package com.sollerix.coco.schedule;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class OnlineScheduleWebChromeClient extends WebChromeClient {
    final OnlineScheduleWebview webView;

    OnlineScheduleWebChromeClient(OnlineScheduleWebview onlineScheduleWebview) {
        webView = onlineScheduleWebview;
    }

    public boolean onJsAlert(WebView view,
                             String url, String message,
                             JsResult result) {
        return super.onJsAlert(view, url,
                message, result);
    }

    public void onProgressChanged(WebView webView, int progress) {
    }
}
