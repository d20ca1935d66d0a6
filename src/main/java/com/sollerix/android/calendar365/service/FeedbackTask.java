/*
 * Posts form fields pm, channel and package_name to the feedback endpoint through httpPostAuth.
 * UpdateHandler starts it on a new thread after a successful download whose source is "bind" and
 * whose pkg is non-null, so the service fields it reads are already set.
 */
package com.sollerix.android.calendar365.service;

import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

class FeedbackTask implements Runnable {

    final UpdateHandler handler;

    FeedbackTask(UpdateHandler handler){
        this.handler = handler;
    }

    @Override
    public void run() {
        // The channel comes from DisplayUtils using the service as its Context; pkg is the package
        // name passed in the start intent.
        String channel = DisplayUtils.getChannel(handler.service);
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new NameValuePair("pm", "coco"));
        paramsList.add(new NameValuePair("channel", channel));
        paramsList.add(new NameValuePair("package_name", handler.service.pkg));
        String url = "http://api.example/coop/softbundle_feedback.do";
        // Runs off the handler's thread because it does network I/O.
        HttpRequestUtil.httpPostAuth(handler.service, url, paramsList);
    }
}
