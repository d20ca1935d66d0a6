/*
 * On a click, logs an analytics event, then opens the add-city screen only when the network is
 * available; otherwise it shows a short toast with the network error text and opens nothing.
 */
package com.sollerix.coco.infolist;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.weather.WeatherAddCity;

class WeatherCityClickListener
    implements android.view.View.OnClickListener
{

    final InfoListAdapter host;

    WeatherCityClickListener(InfoListAdapter infoListAdapter)
    {
        host = infoListAdapter;
    }

    public void onClick(View view)
    {
        MobclickAgent.onEvent(host.context, "621_PersonalListView", "\u770b\u4eca\u5929\u00b7\u8bbe\u7f6e\u57ce\u5e02btn");
        // The check runs at click time, so a connection lost after the row was shown still leads
        // to the toast.
        if(NetworkUtil.isNetworkAvailable(host.context))
        {
            Intent intent = new Intent(host.context, WeatherAddCity.class);
            intent.putExtra("info_list", true);
            host.context.startActivity(intent);
        } else
        {
            Toast.makeText(host.context, host.context.getString(R.string.net_error_try_later), Toast.LENGTH_SHORT).show();
        }
    }
}
