/*
 * Requests a verification code for a phone number in the background and, on success, opens
 * VerifyActivity. The endpoint depends on PhoneRegActivity's mode flags: passwordMode takes
 * precedence over bindMode, and with neither set the registration endpoint is used. The server
 * reply is reduced to "ok", the server's failure message, or null, and the UI step turns that into
 * navigation or a toast.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.utils.DialogAsyncTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class SendVcodeTask extends DialogAsyncTask {
    final PhoneRegActivity activity;
    private String phone;

    public SendVcodeTask(PhoneRegActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    protected String requestVcode(String... params) {
        // The number is kept in a field because onVcodeResult, which runs later on the UI thread,
        // passes it to VerifyActivity.
        phone = params[0];
        String result = null;
        String url;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        NameValuePair pair = new NameValuePair("phoneNumber", phone);
        list.add(pair);

        //0,用于注册
        url = "http://api.example/account/p-register.do";

        //1,设置密码
        if(activity.passwordMode){
            url = "http://api.example/account/p-resetpwd.do";
        }

        //2,绑定手机号
        else if(activity.bindMode){
            url = "http://api.example/account/p-bind.do";
        }

        // Analytics events: bind mode splits by whether the user is logged in; otherwise password
        // mode and registration each get their own event.
        if(activity.bindMode) {
            if (LoginHelper.isLoggedIn(activity))
                MobclickAgent.onEvent(activity, "bind_phone", "apply");
            else MobclickAgent.onEvent(activity, "try_reg_phone", "apply");
        }else if(activity.passwordMode){
            MobclickAgent.onEvent(activity, "password_phone", "apply");
        }else{
            MobclickAgent.onEvent(activity, "reg_phone", "apply");
        }

        String body = HttpRequestUtil.httpPostAuth(activity, url, list);
        // A null or empty body yields null, which produces the generic failure toast.
        if (body == null || body.length() == 0)
            return null;

        // State "ok" gives "ok". State "failed" with a msg gives that message, which is shown as a
        // toast. Any other state, "failed" without msg, or a parse error leaves result null.
        try {
            JSONObject json = new JSONObject(body);
            String state = json.getString("state");
            if (state.equals("ok")) {
                result = "ok";
            } else if (state.equals("failed") && json.has("msg")) {
                result = json.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void onVcodeResult(String result) {
        // This class's onPostExecute override routes here instead of calling super, so the base
        // class's post-execution step is invoked from this method.
        super.onPostExecute(result);
        if (result == null) {
            Toast.makeText(activity, "获取验证码失败", Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (result.equals("ok")) {
                // 验证码获取成功. 跳转界面
                Intent intent = new Intent();
                // VerifyActivity receives the number and both mode flags, and its result comes
                // back under request code 2.
                intent.putExtra("number", phone);
                intent.putExtra("password", activity.passwordMode);
                intent.putExtra("bind", activity.bindMode);
                intent.setClass(activity, VerifyActivity.class);
                activity.startActivityForResult(intent, 2);
            } else {
                // 失败, 提示用户
                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast succeeds because ConfirmSendCodeListener passes an actual String[] to execute.
        // Arguments given separately would arrive as an Object[], and the cast would throw
        // ClassCastException.
        return requestVcode((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onVcodeResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
