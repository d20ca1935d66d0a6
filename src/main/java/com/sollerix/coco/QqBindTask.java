/*
 * Posts a QQ openid and access token to the bind service in the background and acts on the JSON
 * reply once the progress dialog is dismissed. An "ok" state stores the binding on the activity's
 * account, saves it and rebinds the views. A "confirm" state opens ThirdPartyAccoutActivity on the
 * confirmation page for result with request code 6. Any other state shows the bind-failed toast.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class QqBindTask extends DialogTask<String, String, String> {
    final QqLoginListener listener;
    final String openId;
    final String accessToken;

    QqBindTask(QqLoginListener listener, Context context, String openId, String accessToken) {
        super(context);
        this.listener = listener;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    protected String runInBackground(String... strings) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("openid", openId));
        params.add(new NameValuePair("token", accessToken));
        return HttpRequestUtil.httpPostAuth(listener.parent.activity,
                "http://service.example/qz/coco/bind-sso.do", params);
    }

    @Override
    protected void dismissDialog(String result) {
        super.dismissDialog(result);
        // A null reply and an empty reply both count as failure, so a failed request and a blank
        // body show the same toast.
        if (result == null || result.length() == 0) {
            Toast.makeText(listener.parent.activity, R.string.bind_failed, Toast.LENGTH_SHORT).show();
        } else {
            JSONObject json;
            try {
                json = new JSONObject(result);
                String state = json.getString("state");
                if (state.equals("ok")) {
                    // The bind flag "1", the reply's screen_name, and the openid and token from
                    // the login are all set before save. The stored account therefore carries the
                    // whole binding at once.
                    listener.parent.activity.account.setQzBind("1");
                    listener.parent.activity.account.setQzName(json.getString("screen_name"));
                    listener.parent.activity.account.setQz(openId);
                    listener.parent.activity.account.setQzToken(accessToken);
                    listener.parent.activity.account.save(listener.parent.activity);
                    listener.parent.activity.bindViews();
                } else if (state.equals("confirm")) {
                    Intent intent = new Intent();
                    intent.putExtra("starturl",
                            "http://service.example/qz/mbind-goto-confirm.do");
                    intent.putExtra("succurl",
                            "/qz/m-success.do");
                    intent.setClass(listener.parent.activity,
                            ThirdPartyAccoutActivity.class);
                    listener.parent.activity.startActivityForResult(intent, 6);
                } else {
                    Toast.makeText(listener.parent.activity, R.string.bind_failed, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A reply that is not valid JSON, or that lacks a state or screen_name key, makes
                // the parse throw and lands here with the same bind-failed toast.
                Toast.makeText(listener.parent.activity, R.string.bind_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
