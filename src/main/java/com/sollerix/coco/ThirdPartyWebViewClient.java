/*
 * Drives the web view of ThirdPartyAccoutActivity during a third-party binding flow. It loads
 * every navigation itself, adding signed headers when the target shares the start URL's scheme and
 * host, and tracks a load-failure flag. When a page on the success path starts, it finishes the
 * activity with RESULT_OK, the URL and a false "follow" extra; the cancel page just finishes it.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollerix.coco.g.DeviceInfo;
import com.sollerix.coco.utils.EncryptUtils;

class ThirdPartyWebViewClient extends WebViewClient {
    final ThirdPartyAccoutActivity activity;

    ThirdPartyWebViewClient(ThirdPartyAccoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        if (isServiceUrl(url)) {
            // The headers are rebuilt for each service navigation from the URL, the device token
            // and the account's HTTP token, and are kept on the activity.
            activity.headers = EncryptUtils.buildHeaders(url, new DeviceInfo(activity).getTokenId(), activity.account.getHttpToken());
            view.loadUrl(url, activity.headers);
        } else {
            view.loadUrl(url);
        }
        activity.loadFailed = false;
        // Returning true marks the navigation as handled here, since loadUrl has already been
        // called for it.
        return true;
    }

    /**
     * Compares only scheme and host, ignoring letter case, so port and path play no part. A
     * missing URL, start URL, host or scheme gives false.
     */
    private boolean isServiceUrl(String url) {
        String startUrl = activity.getIntent().getStringExtra("starturl");
        if (url == null || startUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri start = Uri.parse(startUrl);
        String host = target.getHost();
        String scheme = target.getScheme();
        return host != null && host.equalsIgnoreCase(start.getHost())
                && scheme != null && scheme.equalsIgnoreCase(start.getScheme());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.loadFailed) {

        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The check uses contains rather than equals, so a relative success path matches any full
        // URL that includes it.
        if (url.contains(activity.successUrl)) {
            //成功了
            Intent result = new Intent();
            result.putExtra("url", url);
            result.putExtra("follow", false);
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        } else if (url.contains("/mbind-cancel.do")) {
            activity.finish();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.loadFailed = true;
    }
}
