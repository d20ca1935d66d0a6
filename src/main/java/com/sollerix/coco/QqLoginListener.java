/*
 * Receives the result of the QQ login. When it completes with ret 0, it reads openid and
 * access_token from the JSON response and starts a QqBindTask under a waiting/operating dialog.
 * The cancel and error callbacks take no action.
 */
package com.sollerix.coco;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqLoginListener implements IUiListener {
    final QqBindClickListener parent;

    QqLoginListener(QqBindClickListener qqBindClickListener) {
        parent = qqBindClickListener;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object response) {
        try {
            // A response that is not a JSONObject, or that lacks one of the keys, throws; the
            // exception is only printed, so no bind is attempted.
            JSONObject res = (JSONObject) response;
            if (res.getInt("ret") == 0) {
                String openid = res.getString("openid");
                String accessToken = res.getString("access_token");
                new QqBindTask(QqLoginListener.this, parent.activity, openid, accessToken)
                        .setTitleRes(R.string.waiting)
                        .setMessageRes(R.string.operating)
                        .executeTask(new String[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError arg0) {
    }
}
