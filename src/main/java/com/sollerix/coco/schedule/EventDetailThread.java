/*
 * Background thread that fetches an event's detail text over HTTP by its id and hands the reply to
 * the web view's handler as Message.obj, so the handler processes it on its own thread.
 */
package com.sollerix.coco.schedule;

import android.os.Message;

import com.sollerix.coco.utils.HttpRequestUtil;

class EventDetailThread extends Thread {

    private int eventId;
    final HuodongWebView webView;

    public EventDetailThread(HuodongWebView huodongWebView, int eventId) {
        this.webView = huodongWebView;
        this.eventId = eventId;
    }

    public void run() {
        try {
            String reply = HttpRequestUtil.httpGet(webView.getBaseContext(), "http://api.service.example/event/detail.do?id=" + this.eventId);
            Message message = this.webView.handler.obtainMessage();
            message.obj = reply;
            this.webView.handler.sendMessage(message);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
