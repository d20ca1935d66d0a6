/*
 * Toggles the category choice in the type-choice list: tapping the current row again flips it
 * between chosen and cleared, while tapping another row moves the choice there. It keeps the
 * activity's selectedIndex, categoryId, categoryTitle and each row's be_selected flag in step,
 * enables the done button only while a category is chosen, and redraws the list.
 */
package com.sollerix.coco.groupcalendar;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CalendarGroupTypeChoose activity;

    CategoryItemClickListener(CalendarGroupTypeChoose activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(activity, "600_CalendarGroupTypeChoose", "分类点击");
        if (activity.selectedIndex == position) {
            // categoryId -1 means the row at selectedIndex is cleared, so this tap selects it
            // again; otherwise this tap clears it while selectedIndex keeps pointing at it.
            if (activity.categoryId == -1) {
                activity.categoryId = Integer.valueOf(activity.groupTypes.get(position).get("id").toString());
                activity.categoryTitle = activity.groupTypes.get(position).get("title").toString();
                activity.groupTypes.get(position).put("be_selected", 1);
                activity.rightButton.setTextColor(Color.WHITE);
                activity.rightButton.setEnabled(true);
            } else {
                activity.categoryId = -1;
                activity.categoryTitle = "";
                activity.groupTypes.get(position).put("be_selected", 0);
                activity.rightButton.setTextColor(Color.parseColor("#899098"));
                activity.rightButton.setEnabled(false);
            }
        } else {
            // When selectedIndex is -1 there is no earlier row to clear.
            if (activity.selectedIndex != -1) {
                activity.groupTypes.get(activity.selectedIndex).put("be_selected", 0);
            }
            activity.groupTypes.get(position).put("be_selected", 1);
            activity.rightButton.setTextColor(Color.WHITE);
            activity.rightButton.setEnabled(true);
            activity.categoryId = Integer.valueOf(activity.groupTypes.get(position).get("id").toString());
            activity.categoryTitle = activity.groupTypes.get(position).get("title").toString();
        }
        activity.selectedIndex = position;
        activity.adapter.notifyDataSetChanged();
    }
}
