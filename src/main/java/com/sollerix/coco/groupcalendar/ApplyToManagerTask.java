package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.funambol.util.v;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyToManagerTask extends DialogTask<Void, Void, String> {
    final GroupCalendarViewActivity activity;

    ApplyToManagerTask(GroupCalendarViewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected String runInBackground(Void... params) {
        String uri = "http://api.example/group/applyToBeManager.do"
                + "?cid=" + activity.calendarId;
        return HttpRequestUtil.httpGet(activity, uri);
    }

    @Override
    protected void dismissDialog(String result) {
        super.dismissDialog(result);
        // When v.a(result) holds, a load-failed toast is shown and no JSON is parsed.
        if (v.a(result)) {
            Toast.makeText(activity, R.string.load_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // A malformed body or a missing "state" throws JSONException, which is only printed,
            // so the user then sees no toast at all.
            JSONObject obj = new JSONObject(result);
            boolean successed = obj.getString("state").equals("ok");
            if (successed) {
                Toast.makeText(activity, "申请已发出...", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "申请失败...", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
