/*
 * Toggles whether system calendar content is shown. It reads the stored flag from
 * CalendarSelection and writes its opposite. Showing makes the content text and the calendar list
 * visible and sets the button to the hide label; hiding sets both views to GONE and the button to
 * the show label. In both cases an analytics event is logged and a schedule-update broadcast lets
 * listeners reload.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.system.calendar.preference.CalendarSelection;

class CalendarToggleClickListener implements View.OnClickListener {
    final SystemCalendarChoose activity;
    final TextView contentView;
    final LinearLayout calendarLayout;
    final Button toggleButton;

    CalendarToggleClickListener(SystemCalendarChoose activity, TextView contentView, LinearLayout calendarLayout, Button toggleButton) {
        this.activity = activity;
        this.contentView = contentView;
        this.calendarLayout = calendarLayout;
        this.toggleButton = toggleButton;
    }

    @Override
    public void onClick(View view) {
        CalendarSelection calendarSelection = new CalendarSelection(activity);
        // The stored flag, not the current visibility of the views, decides the branch, so each
        // tap brings the views into line with storage.
        boolean isDisplay = calendarSelection.isSystemCalendarDisplay();
        if (!isDisplay) {
            MobclickAgent.onEvent(activity, "621_SystemCalendarChoose", "点击隐藏系统日历内容");
            contentView.setVisibility(View.VISIBLE);
            calendarLayout.setVisibility(View.VISIBLE);
            toggleButton.setText(activity.getResources().getString(R.string.click_hide_calendar));
            calendarSelection.setSystemCalendarDisplay(true);
        } else if (isDisplay) {
            MobclickAgent.onEvent(activity, "621_SystemCalendarChoose", "点击显示系统日历内容");
            contentView.setVisibility(View.GONE);
            calendarLayout.setVisibility(View.GONE);
            toggleButton.setText(activity.getResources().getString(R.string.click_show_calendar));
            calendarSelection.setSystemCalendarDisplay(false);
        }
        activity.sendBroadcast(new Intent("coco.action.schedule.update"));
    }
}
