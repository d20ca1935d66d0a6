/*
 * Handles a tap on a detail view's no-data area. With a network, it records the view's city code
 * on the hosting screen and starts a save task for that city, and the outcome goes to a
 * RefreshCallback. Without a network, it shows a toast.
 */
package com.sollerix.coco.weather.view;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.weather.Weather;
import com.sollerix.coco.weather.entities.SaveCityTask;

class RefreshClickListener implements View.OnClickListener {
    final WeatherDetailView detailView;

    RefreshClickListener(WeatherDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View v) {
        if(NetworkUtil.isNetworkAvailable(detailView.context)) {
            ((Weather) detailView.context).setCityCode(detailView.weatherSet.getCityCode());
            SaveCityTask saveCityTask = new SaveCityTask(detailView.context, false, new RefreshCallback(this));
            saveCityTask.execute(detailView.weatherSet.getCity(),"",detailView.weatherSet.getCityCode());
            MobclickAgent.onEvent(detailView.context, "WeatherView", "刷新天气");
        }else{
            Toast.makeText(detailView.context, R.string.no_network, Toast.LENGTH_LONG).show();
        }
    }
}
