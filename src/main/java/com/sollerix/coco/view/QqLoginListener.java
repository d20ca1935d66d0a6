/*
 * Handles the QQ login callback: onComplete casts the result to JSONObject and, when its ret field
 * is 0, starts a QqLoginTask with the returned openid and access_token. Errors, cancellation and a
 * non-zero ret lead to nothing, and an exception while reading the fields is caught without
 * action.
 */
package com.sollerix.coco.view;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqLoginListener implements IUiListener{

    final QqLoginClickListener clickListener;

    QqLoginListener(QqLoginClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onComplete(Object o) {
        handleResponse((JSONObject)o);
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * 此方法不是接口方法
     */
    public void handleResponse(JSONObject response){
        try {
            int result = response.getInt("ret");
            if (result == 0) {
                new QqLoginTask(this,response.getString("openid"),
                        response.getString("access_token")).execute(new String[0]);
            }
        } catch (Exception e) {}
    }
}
