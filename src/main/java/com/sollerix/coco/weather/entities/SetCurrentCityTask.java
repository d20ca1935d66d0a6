/*
 * Hands one city name and code to LocationWeatherStore.updateLocationWeather in the background and
 * reports the returned flag to a CurrentCityListener. setCity reads the name at index 0 and the
 * code at index 2 of the task arguments and waits one second. It returns false without writing
 * when either value is null or empty, and also returns false when the update throws. deliverResult
 * calls the listener, using onNoResult for a null result, before the base class's onPostExecute.
 */
package com.sollerix.coco.weather.entities;

import android.content.Context;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;

public class SetCurrentCityTask extends DialogTask {
	
    CurrentCityListener listener;
    private Context context;

    public SetCurrentCityTask(Context context, boolean showProgress, CurrentCityListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        setIndeterminate(true);
        setCancelable(false);
        setMessageRes(R.string.weather_weather_waiting);
        setDialogEnabled(showProgress);
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        return setCity(params);
    }
    
    @Override
    protected final void showDialog() {
        super.showDialog();
    }

    protected final void deliverResult(Boolean result) {
        if (result != null) {
            if (listener != null) {
                listener.onResult(result);
            }
        } else {
            if (listener != null) {
                listener.onNoResult();
            }
        }

        super.onPostExecute(result);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Boolean) result);
    }

    protected final Boolean setCity(Object... arg) {
        try {
            Thread.sleep(1000);
        }catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        boolean result = false;
        
        try {
            String name = (String) arg[0];
            // A missing index 2 or a non-String argument throws; the exception is caught below and
            // the result stays false.
            String cityCode = (String) arg[2];
            
            if (name == null || name.equals("") || cityCode == null || cityCode.equals("")) {
                // do nothing
            } else {
                try {
                    result = LocationWeatherStore.updateLocationWeather(context, cityCode, name,
                            System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
