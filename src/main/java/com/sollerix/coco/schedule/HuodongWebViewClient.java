/*
 * Drives the activity's embedded web page: it keeps the title button and share button in step with
 * each page, shows an error view when a load fails, and routes link clicks. Ordinary http and
 * https links load in place. Custom-scheme links are matched by prefix and can load another page,
 * fetch an event, set a result or close the activity. Any other link is handed to the system as a
 * view intent, and the activity then closes. Share state is cleared on each link followed while
 * online and is picked up again from the page's share content when a page starts or finishes.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollerix.coco.utils.EncryptUtils;
import com.sollerix.coco.utils.NetworkUtil;

class HuodongWebViewClient extends WebViewClient {
    final HuodongWebView webView;

    HuodongWebViewClient(HuodongWebView huodongWebView) {
        webView = huodongWebView;
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.titleButton.setText(view.getTitle());
        // onPageStarted runs the same share check, so a page whose share content passes it at
        // either point turns sharing on with that content.
        if (!com.funambol.util.v.a(webView.webView.getShareContent())) {
            webView.hasShareContent = true;
            webView.shareData = webView.webView.getShareContent();
            webView.updateShareButton();
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!com.funambol.util.v.a(webView.webView.getShareContent())) {
            webView.hasShareContent = true;
            webView.shareData = webView.webView.getShareContent();
            webView.updateShareButton();
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        webView.showErrorView();
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Without network the no-network view is shown, and returning false lets the WebView
        // attempt the load itself.
        if (!NetworkUtil.isNetworkAvailable(webView)) {
            webView.showNoNetwork();
            return false;
        }

        // Share state from the previous page is cleared before routing, so a followed link never
        // keeps the old share text.
        webView.hasShareContent = false;
        webView.shareData = "";
        webView.webView.setSharedContent("");
        webView.updateShareButton();

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Web links return the default decision, which leaves the load to the WebView.
        if (scheme.equals("http") || scheme.equals("https")) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        if (url.startsWith("coco://365rili.com/jumpEvent")) {
            String eventUrl = uri.getQueryParameter("url");
            String eventPageUrl = "http://" + eventUrl;
            String host = Uri.parse(eventPageUrl).getHost();
            if (host != null && host.toLowerCase().endsWith(".example")) {
                view.loadUrl(eventPageUrl, EncryptUtils.buildHeaders(eventPageUrl, webView.deviceId, webView.sessionToken));
            } else {
                view.loadUrl(eventPageUrl);
            }
            webView.setResult(Activity.RESULT_OK);
            return true;
        }

        if (url.startsWith("coco://365rili.com/openEvent")) {
            // back=1 finishes the activity first. If the link also contains an eventId, the event
            // is still fetched through the activity.
            if ((url.contains("back")) && (uri.getQueryParameter("back") != null) && ((Integer.valueOf(uri.getQueryParameter("back")).intValue() == 1)))
                webView.finish();
            if (url.contains("eventId")) {
                webView.fetchEvent(uri);
            }
            return true;
        }

        if (url.startsWith("coco://365rili.com/unOrder")) {
            // Only back=1 sets RESULT_OK and finishes the activity; any other value just consumes
            // the link.
            if ((uri.getQueryParameter("back") != null) && (Integer.valueOf(uri.getQueryParameter("back")).intValue() == 1)) {
                webView.setResult(Activity.RESULT_OK);
                webView.finish();
            }
            return true;
        }

        if (url.startsWith("coco://365rili.com/closeWebView")) {
            webView.finish();
            return true;
        }

        // Any other scheme goes to whichever app handles it. If no app handles it, the exception
        // is swallowed, and the activity closes either way.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            webView.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        webView.finish();
        return true;
    }
}
