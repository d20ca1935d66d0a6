/*
 * Opens the group calendar view for the tapped hot group with its calendar_id as the id extra,
 * then records the click in two analytics libraries.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

class HotItemClickListener implements AdapterView.OnItemClickListener {
    final CalendarGroupHotActivity activity;

    HotItemClickListener(CalendarGroupHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, GroupCalendarViewActivity.class);
        // calendar_id is stored as a Long by LoadHotGroupsTask; toString and Long.valueOf turn it
        // back into a Long for the extra.
        intent.putExtra("id", Long.valueOf((activity.hotGroups.get(position).get("calendar_id")).toString()));
        activity.startActivity(intent);

        MobclickAgent.onEvent(activity, "600_CalendarGroupHotActivity", "日历点击");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("desc", "点击单个热门群组");
            ZhugeSDK.getInstance().track(activity, "600_user_热门群组", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
