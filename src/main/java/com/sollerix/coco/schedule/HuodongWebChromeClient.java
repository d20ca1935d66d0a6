/*
 * Mirrors the WebView's load progress and page title into the hosting activity: progress goes to
 * updateProgress and the title to its title button.
 */
package com.sollerix.coco.schedule;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HuodongWebChromeClient extends WebChromeClient {

    final HuodongWebView webView;

    HuodongWebChromeClient(HuodongWebView huodongWebView) {
        webView = huodongWebView;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        webView.updateProgress(newProgress);
    }

    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        webView.titleButton.setText(title);
    }
}
