package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.funambol.util.v;
import com.sollerix.coco.entities.EventDetail;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class JoinPublicGroupTask extends DialogTask<Void, Void, String> {
    final GroupCalendarViewActivity activity;

    JoinPublicGroupTask(GroupCalendarViewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected String runInBackground(Void... params) {
        //我加入了该公共日历；
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new NameValuePair("calendarID", String.valueOf(activity.calendarId)));
        String uri = "http://api.example/coco/joinPublicGroupCalendar.do";
        return HttpRequestUtil.httpPostAuth(activity.context, uri, pairs);
    }

    @Override
    protected void dismissDialog(String result) {
        super.dismissDialog(result);
        // When v.a(result) holds, the toast is shown and groupInfo is left untouched.
        if (v.a(result)) {
            Toast.makeText(activity.context, "加入失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Saved before parsing because groupInfo is overwritten as soon as the state is "ok",
        // before the optional fields are read.
        EventDetail previousInfo = activity.groupInfo;
        try {
            JSONObject obj = new JSONObject(result);
            // getString throws if "state" is missing. The outer catch then restores the previous
            // groupInfo and shows the failure message.
            boolean successed = obj.getString("state").equals("ok");
            if (successed) {
                // Reply keys go into EventDetail slots: cid into start time, desc into location,
                // bgu into share URL, access_type into count and enroll into note. Absent keys
                // keep their defaults. The other handlers read count and note to pick analytics
                // buckets and join flows.
                activity.groupInfo = new EventDetail();
                if (obj.has("cid")) {
                    activity.groupInfo.setStartTime(obj.getInt("cid"));
                }
                if (obj.has("title")) {
                    activity.groupInfo.setTitle(obj.getString("title"));
                }
                if (obj.has("desc")) {
                    activity.groupInfo.setLocation(obj.getString("desc"));
                }
                if (obj.has("bgu")) {
                    activity.groupInfo.setShareUrl(obj.getString("bgu"));
                }
                if (obj.has("access_type")) {
                    activity.groupInfo.setCount(obj.getInt("access_type"));
                }
                if (obj.has("enroll")) {
                    activity.groupInfo.setNote(obj.getString("enroll"));
                }
                if (activity.groupInfo != null) {
                    //加入公开都日历，将群组第二页面显示；
                    activity.groupDetailView.setVisibility(View.VISIBLE);
                    activity.groupMessageRel.setVisibility(View.VISIBLE);
                    activity.groupJoinText.setVisibility(View.GONE);
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity.context);
                    Dialog dialog = builder.setMessage("已成功加入共享日历！")
                            .setMessageColor(Color.parseColor("#464b4f"))
                            .setMessageSize(18)
                            .setPositiveButton("确定", null)
                            .create();
                    dialog.show();
                    // Receivers registered for this action can reload their calendars, which now
                    // include this group.
                    activity.sendBroadcast(new Intent("coco.action.calendar.update"));

                    try {
                        JSONObject object = new JSONObject();
                        // A failure while building the tracking payload is only printed and does
                        // not undo the join.
                        object.put("desc", "加入热门群组成功");
                        ZhugeSDK.getInstance().track(activity, "600_user_热门群组", object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(activity.context, "加入失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.groupInfo = previousInfo;
            Toast.makeText(activity.context, "加入失败", Toast.LENGTH_SHORT).show();
        }
    }
}
