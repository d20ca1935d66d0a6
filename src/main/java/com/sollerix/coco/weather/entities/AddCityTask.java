/*
 * Adds one city to the weather store in the background and reports an outcome code to an
 * AddCityListener. addCity expects name, province and city code as strings at indexes 0 to 2 and
 * waits one second before doing any work. It registers the city through WeatherStore.updateWeather
 * and, when the code is non-empty, saves a new WeatherSet. onPostExecute routes the code through
 * onResult, which reports a duplicate as Boolean true and every other code as an Integer before
 * handing on to the base class.
 */
package com.sollerix.coco.weather.entities;

import android.content.Context;

import com.funambol.util.v;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;

import java.util.ArrayList;
import java.util.List;

public class AddCityTask extends DialogTask {

    public static int RESULT_DUPLICATE = 0;
    public static int RESULT_SUCCESS = 1;
    public static int RESULT_ERROR = 2;
    public static int RESULT_SAVE_FAILED = 3;
    public static int RESULT_INVALID = 4;
    AddCityListener listener;
    private Context context;

    public AddCityTask(Context context, boolean showProgress, AddCityListener listener) {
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
        return addCity(params);
    }

    @Override
    protected final void showDialog() {
        super.showDialog();
    }

    protected final void onResult(Integer result) {
        // The null check guards the unboxing; a null result skips this branch and reaches the
        // listener as a null Integer.
        if(result != null && result == RESULT_DUPLICATE){
            if (listener != null) {
                listener.onResult(true);
            }
        }else if(listener !=null){
            listener.onResult(result);
        }
        // Base handling runs only after the listener has been told.
        super.onPostExecute(result);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Integer) result);
    }

    protected final Integer addCity(Object... arg) {
        try {
            Thread.sleep(1000);
        }catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        Integer result = RESULT_SUCCESS;
        try {
            String name = (String) arg[0];
            String province = (String) arg[1];
            String cityCode = (String) arg[2];

            // Existing weather for this code ends the add with RESULT_ERROR before anything is
            // written.
            if (!v.a(cityCode) && WeatherStore.hasWeather(context, cityCode)) {
                result = RESULT_ERROR;
            } else {
                WeatherStore weatherStore = new WeatherStore(context);
                boolean isExsist = false;
                List<String> cityCodes = new ArrayList<String>();
                List<String> cityNames = new ArrayList<String>();
                cityCodes.add(cityCode);
                cityNames.add(name);
                try {
                    // A true return means the city was already registered, which becomes
                    // RESULT_DUPLICATE. An exception here returns RESULT_SAVE_FAILED at once.
                    isExsist = WeatherStore.updateWeather(context, cityCodes, cityNames,
                            System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                    return RESULT_SAVE_FAILED;
                }
                if (isExsist) {
                    result = RESULT_DUPLICATE;
                } else {
                    // With a null or empty code the name is registered but no WeatherSet is saved,
                    // and the add still counts as success.
                    if (cityCode == null || cityCode.equals("")) {
                        result = RESULT_SUCCESS;
                    } else {
                        WeatherSet weatherSet = new WeatherSet();
                        weatherSet.setCityCode(cityCode);
                        weatherSet.setProvince(province);
                        weatherSet.setCity(name);
                        weatherSet.setCreateTime(System.currentTimeMillis());
                        if (weatherStore.saveWeather(weatherSet)) {
                            result = RESULT_SUCCESS;
                        } else {
                            result = RESULT_SAVE_FAILED;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Other failures, such as fewer than three arguments or a non-String argument, become
            // RESULT_ERROR.
            e.printStackTrace();
            result = RESULT_ERROR;
        }

        return result;
    }
}
