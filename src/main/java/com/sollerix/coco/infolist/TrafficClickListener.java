/*
 * On a click, logs an analytics event and opens the in-app web view on a traffic detail page. The
 * page address is built from the day card's city code and the adapter's current day.
 */
package com.sollerix.coco.infolist;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.schedule.HuodongWebView;

import java.text.SimpleDateFormat;

class TrafficClickListener
    implements android.view.View.OnClickListener
{

    final InfoListAdapter host;
    final CalendarDayInfo dayInfo;

    TrafficClickListener(InfoListAdapter infoListAdapter, CalendarDayInfo calendarDayInfo)
    {
        host = infoListAdapter;
        dayInfo = calendarDayInfo;
    }

    public void onClick(View view)
    {
        MobclickAgent.onEvent(host.context, "621_PersonalListView", "\u770B\u4ECA\u5929\u00B7\u9650\u884C");
        // Formats the host's day as yyyy-MM-dd, with zero-padded month and day, in the device's
        // default time zone.
        String date = (new SimpleDateFormat("yyyy-MM-dd")).format(host.day.getTime());
        // A null city code is appended as the text "null", since StringBuilder writes null that
        // way.
        String url = (new StringBuilder("http://www.calendar.example/traffic/detail.do?citycode=")).append(dayInfo.getCityCode()).append("&date=").append(date).toString();
        Intent intent = new Intent(host.context, HuodongWebView.class);
        intent.putExtra("url", url);
        host.context.startActivity(intent);
    }
}
