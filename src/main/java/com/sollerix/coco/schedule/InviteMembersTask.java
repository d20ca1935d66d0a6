/*
 * Builds and sends the request in runInBackground and reacts in onResult. True caches the member
 * list and closes the editor; false shows a toast and leaves the editor open. The schedule and
 * members are read from the fragment's fields.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.widget.Toast;

import com.funambol.util.v;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.ScheduleUser;
import com.sollerix.coco.g.KeyValueCache;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Sends the reminder to the picked members of an unchanged group schedule
 * (invitePersonJoinSchedule.do), caches the list under "uuid_calendarId" and closes the editor.
 */
class InviteMembersTask extends DialogTask<Void, Void, Boolean> {
    final GroupScheduleFragment fragment;

    InviteMembersTask(GroupScheduleFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        // The loading message is set and cancelling is turned off while the request runs.
        setMessageRes(R.string.loading);
        setCancelable(false);
    }

    @Override
    protected Boolean runInBackground(Void... params) {
        String userIds = "";
        for (ScheduleUser user : fragment.users) {
            // Joins user ids with commas: ids 12, 34 and 56 give "12,34,56", and no members give
            // "".
            userIds += (userIds.length() == 0 ? "" : ",") + user.getUserId();
        }
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new NameValuePair("cid", String.valueOf(fragment.schedule.getCalendarId())));
        values.add(new NameValuePair("uuid", fragment.schedule.getUuid()));
        values.add(new NameValuePair("inviteUserIds", userIds));
        String result = HttpRequestUtil.httpPostAuth(getContext(),
                "http://app.calendar-service.example/schedule/invitePersonJoinSchedule.do", values);
        try {
            // Success needs v.a to return false and the reply to hold state "ok"; a reply that is
            // not JSON lands in the catch and counts as failure.
            return !v.a(result) && "ok".equals(new JSONObject(result).optString("state"));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onResult(Boolean ok) {
        if (!ok) {
            Toast.makeText(getContext(), "成员提醒没有发送成功", Toast.LENGTH_SHORT).show();
            return;
        }
        // The key is the uuid, an underscore, then the calendar id: uuid "abc" in calendar 7 gives
        // "abc_7".
        new KeyValueCache(getContext()).put(fragment.schedule.getUuid() + "_" + fragment.schedule.getCalendarId(),
                fragment.buildUserListJson(fragment.users));
        ScheduleRemindAcriviry.clearCache();
        Toast.makeText(getContext(), "成员提醒发送成功", Toast.LENGTH_SHORT).show();
        fragment.getActivity().finish();
    }
}
