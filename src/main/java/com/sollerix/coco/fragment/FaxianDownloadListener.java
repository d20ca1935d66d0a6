package com.sollerix.coco.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a file link of the discover page to the system, which downloads or opens it.
 */
class FaxianDownloadListener implements DownloadListener {
    final FaxianFragment fragment;

    FaxianDownloadListener(FaxianFragment faxianFragment) {
        this.fragment = faxianFragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
