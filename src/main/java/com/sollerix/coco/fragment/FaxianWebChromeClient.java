/*
 * Chrome client for the fragment's web view: JavaScript alerts get the default handling, progress
 * updates are ignored, and each received page title is written onto the title button in the
 * fragment's rootView.
 */
package com.sollerix.coco.fragment;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.sollerix.coco.R;

class FaxianWebChromeClient extends WebChromeClient {
    final FaxianFragment fragment;

    FaxianWebChromeClient(FaxianFragment faxianFragment) {
        this.fragment = faxianFragment;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The button is looked up on every title, so rootView must already be inflated.
        final Button button = (Button) fragment.rootView.findViewById(R.id.title_text_button);
        button.setText(title);
    }
}
