package com.sollerix.coco;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: the device state the app expects of a phone (Robolectric's default network has no type name). */
public final class TestDevice {
    /** The phone's position for the location stand-in (amap.location) where a run names none. */
    static final String POSITION = "39.9087,116.3975,北京市,北京市,东城区,010";
    /** The position's city (北京) in the weather city table. */
    public static final String CITY_CODE = "101010100";

    private TestDevice() {
    }

    public static void onWifi(Context context) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /**
     * As at a process start: the AsyncTasks queued so far, an earlier test's among them (one that sleeps or waits on a
     * server), are let finish, so that this test's own tasks on the serial queue (the app's start task among them) run
     * in their time, not held back into the test's later steps.
     */
    public static void finishQueuedTasks() throws Exception {
        FutureTask<Void> queued = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get(30, TimeUnit.SECONDS);
    }

    /** Robolectric reports external storage removed; a phone has it mounted (ringtones, saved pictures, downloads). */
    static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A city's weather as the weather service holds it (the form WeatherStore reads): 多云 now, five days of 2℃~12℃ .... */
    public static JSONObject weather(String cityCode) throws JSONException {
        JSONObject now = new JSONObject().put("icon", "1").put("condition", "多云").put("humidity", "40%")
                .put("wind_condition", "北风3级").put("tempurature", "8℃");
        JSONArray days = new JSONArray();
        for (int i = 0; i < 5; i++) {
            days.put(new JSONObject().put("icon", "1").put("condition", "多云").put("tempurature", (2 + i) + "℃~" + (12 + i) + "℃")
                    .put("wind_condition", "微风").put("day_index", i));
        }
        return new JSONObject().put("current_conditions", now).put("forecast_conditions", days.toString())
                .put("forecast_information", new JSONObject().put("forecast_date", System.currentTimeMillis() / 1000).put("postal_code", cityCode));
    }
}
