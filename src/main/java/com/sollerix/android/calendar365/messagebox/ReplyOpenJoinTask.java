/*
 * Sends a reply to an open-join schedule message in the background: the message id goes to the
 * server as the mid field of an authenticated POST.
 */
package com.sollerix.android.calendar365.messagebox;

import android.os.AsyncTask;

import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

class ReplyOpenJoinTask extends AsyncTask {
    final MsgActivity activity;

    ReplyOpenJoinTask(MsgActivity activity) {
        this.activity = activity;
    }

    /**
     * Only params[0] is sent. The server response is ignored, and the method always returns null.
     */
    protected Void postReply(String... params) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new NameValuePair("mid", params[0]));
        HttpRequestUtil.httpPostAuth(this.activity, "http://server.example/schedule/replyOpenJoinScheduleMsg.do",
                nvps);
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The first execute argument must be a String, or the cast throws a ClassCastException.
        return postReply((String) params[0]);
    }
}
