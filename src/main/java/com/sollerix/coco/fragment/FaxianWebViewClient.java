package com.sollerix.coco.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sollerix.coco.R;

/**
 * Keeps the discover pages inside the web view; a page that fails to load hides the web view and
 * shows the tap-to-retry panel.
 */
class FaxianWebViewClient extends WebViewClient {
    final FaxianFragment fragment;

    FaxianWebViewClient(FaxianFragment faxianFragment) {
        this.fragment = faxianFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        view.setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.lay_content).setVisibility(View.VISIBLE);
        ((TextView) fragment.rootView.findViewById(R.id.error_text)).setText("加载失败，点击重试");
    }
}
