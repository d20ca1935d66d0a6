/*
 * Switches a group calendar to password ("code") enrollment. runInBackground posts the calendar
 * id, the method "code" and the chosen password, and dismissDialog handles the reply. On "ok" the
 * password is kept in groupDetail and the status view is refreshed. "illegal_code" shows a
 * rejection toast, and any other state that carries a reason shows the removed dialog.
 * PasswordConfirmClickListener runs its local checks before starting this task, but the server can
 * still refuse the password.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CodeEnrollTask extends DialogTask<Void, Void, String> {
    /**
     * The listener that started the task; its activity provides groupId and receives the updated
     * groupDetail.
     */
    final PasswordConfirmClickListener parent;
    /**
     * The trimmed password from the dialog. It is sent as the "code" parameter and is stored
     * locally only after the server replies "ok".
     */
    final String password;

    CodeEnrollTask(PasswordConfirmClickListener parent, Context context, String password) {
        super(context);
        this.parent = parent;
        this.password = password;
    }

    @Override
    protected String runInBackground(
            Void... params) {
        List<NameValuePair> enrollParams = new LinkedList<NameValuePair>();
        enrollParams.add(new NameValuePair("calendarID",
                String.valueOf(parent.activity.groupId)));
        enrollParams.add(new NameValuePair("newMethod",
                "code"));
        // The password travels in the POST body together with the id and the method, not in the
        // URL.
        enrollParams.add(new NameValuePair("code", password));
        String host = "https://api.calendar.example";
        String result = HttpRequestUtil.httpPostAuth(
                parent.activity,
                host
                        + "/calendar/setGroupCalendarEnrollMethod.do",
                enrollParams);

        return result;
    }

    @Override
    protected void dismissDialog(String result) {
        super.dismissDialog(result);
        // A null or empty reply means nothing is changed locally; the toast says the password
        // could not be set.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(
                    parent.activity,
                    "网络错误，暂时无法设置密码",
                    Toast.LENGTH_LONG).show();
        } else {
            try {
                JSONObject object = new JSONObject(result);
                // A reply with no "state" key produces no message at all.
                if (object.has("state")) {
                    String state = object.getString("state");
                    if (state != null
                            && state.equalsIgnoreCase("ok")) {
                        Toast.makeText(
                                parent.activity,
                                "密码设置成功",
                                Toast.LENGTH_LONG).show();
                        // Local state is updated only after the server accepts. The code keeps the
                        // password, so the status view can show that a password is set.
                        parent.activity.groupDetail
                                .setEnroll("code");
                        parent.activity.groupDetail
                                .setCode(password);
                        // Reads back the value just set, and refreshes the password view only when
                        // it equals "code".
                        if (parent.activity.groupDetail
                                .getEnroll().equals("code")) {
                            parent.activity.updatePwdStatus();
                        }
                    } else if (state != null
                            && state.equalsIgnoreCase("illegal_code")) {
                        Toast.makeText(
                                parent.activity,
                                "密码不合法",
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Other states without a "reason" key are ignored.
                        if (object.has("reason")) {
                            parent.activity.showRemovedDialog();
                        }
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only logged, and no toast is shown.
                e.printStackTrace();
            }
        }
    }
}
