/*
 * City-check callback that broadcasts the weather add/delete/sequence update action only when the
 * result is true, so WidgetReceiver refreshes its weather widgets; onNoResult does nothing.
 */
package com.sollerix.coco.receiver;

import android.content.Context;
import android.content.Intent;

import com.sollerix.coco.weather.entities.CityCheckListener;

class WeatherSequenceListener implements CityCheckListener{
    final GetWeatherByLocationReceiver receiver;
    final Context context;
    WeatherSequenceListener(GetWeatherByLocationReceiver receiver,Context context){
        this.receiver=receiver;
        this.context=context;
    }
    @Override
    public void onResult(Boolean status) {
        if(status)
            context.sendBroadcast(new Intent("coco.action.weather.add.delete.sequence.update"));
    }
    @Override
    public void onNoResult() {
    }
}
