/*
 * Sends a GET to the stored download URL after swapping "from=lc&down_complete=0" for
 * "down_complete=1"; UpdateHandler runs it on a new thread after a successful download from source
 * "baitong".
 */
package com.sollerix.android.calendar365.service;

import com.sollerix.coco.utils.HttpRequestUtil;

class DownloadCompleteTask implements Runnable {

    final UpdateHandler handler;

    DownloadCompleteTask(UpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // String.replace matches the exact substring only, so a URL without it is requested
        // unchanged.
        HttpRequestUtil.httpGet(handler.service, handler.service.url.replace("from=lc&down_complete=0", "down_complete=1"));
    }
}
