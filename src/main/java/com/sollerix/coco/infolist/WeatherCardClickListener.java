/*
 * On a click, starts the intent passed at construction. Before that, it logs one of two analytics
 * events when the type is 1 or 2, and logs nothing for any other type.
 */
package com.sollerix.coco.infolist;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class WeatherCardClickListener
    implements android.view.View.OnClickListener
{

    final InfoListAdapter host;
    Intent intent;
    int eventType;

    public WeatherCardClickListener(InfoListAdapter infoListAdapter, Intent intent, int eventType)
    {
        host = infoListAdapter;
        this.intent = intent;
        this.eventType = eventType;
    }

    public void onClick(View view)
    {
        switch(eventType)
        {
        case 1:
            MobclickAgent.onEvent(host.context, "621_PersonalListView", "\u770B\u4ECA\u5929\u00B7\u5929\u6C14");
            break;

        case 2:
            MobclickAgent.onEvent(host.context, "621_PersonalListView", "\u770B\u4ECA\u5929\u00B7\u9EC4\u5386");
            break;
        }
        // Runs for every type, including types that log nothing.
        host.context.startActivity(intent);
    }
}
