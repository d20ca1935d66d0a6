/*
 * Opens the item tapped in the schedule list, which is either a schedule or a birthday entry, and
 * records the tap with two analytics services.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.birthday.activity.EditBirthdayActivity;
import com.sollerix.coco.infolist.ScheduleItem;
import com.sollerix.coco.infolist.SimpleEventItem;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;
import java.util.Map;

class ScheduleItemClickListener implements AdapterView.OnItemClickListener{
    final ScheduleList list;
    ScheduleItemClickListener(ScheduleList list) {
        this.list = list;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long id) {
            // The adapter can return null for a position, for example a non-item row; those taps
            // are ignored.
            Object clicked = list.adapter.getItem(position);
            if (null == clicked) {
                return;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            // The two type checks are separate ifs; each fills the single "behavior" key in the
            // map for its type.
            if (clicked instanceof ScheduleItem) {
                ScheduleItem item = (ScheduleItem) clicked;
                list.openSchedule(item);
                MobclickAgent.onEvent(list, "600_ScheduleList", "日程点击");
                map.put("行为", "点击日程");
            }
            if (clicked instanceof SimpleEventItem) {
                SimpleEventItem item = (SimpleEventItem) clicked;
                // Birthday entries open the edit screen, identified by the item's id.
                Intent it = new Intent(list, EditBirthdayActivity.class);
                it.putExtra("id", item.getId());
                list.startActivity(it);
                MobclickAgent.onEvent(list, "600_ScheduleList", "生日点击");
                map.put("行为", "点击生日");
            }
            /** 诸葛统计 -- 事件：日程列表点击 */
            ZhugeSDK.getInstance().track(list, "611_日程列表点击", map);
    }
}
