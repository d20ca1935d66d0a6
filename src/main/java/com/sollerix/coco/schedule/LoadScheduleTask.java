/*
 * Background task that fetches one shared schedule by calendar id and uuid and hands the outcome
 * to a ScheduleLoadListener. fetchSchedule packs the reply into an Object array whose length
 * encodes the kind: five slots for a loaded schedule, two for a status plus uuid, and null for
 * failure. doInBackground goes through loadSchedule to fetchSchedule, and onPostExecute routes the
 * array through dispatchResult.
 */
package com.sollerix.coco.schedule;

import android.annotation.SuppressLint;
import android.content.Context;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.coco.R;
import com.sollerix.coco.g.LinkPrefs;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONObject;

public class LoadScheduleTask extends
        DialogTask<Object, Void, Object[]> {
    ScheduleLoadListener listener;

    /**
     * Sets up an indeterminate, non-cancelable progress dialog with the loading message, and
     * dialogEnabled is passed to setDialogEnabled.
     */
    public LoadScheduleTask(Context ctx, boolean dialogEnabled,
            ScheduleLoadListener listener) {
        super(ctx);
        this.listener = listener;
        this.setIndeterminate(true);
        setCancelable(false);
        setMessageRes(R.string.loading);
        setDialogEnabled(dialogEnabled);
    }

    @SuppressLint("SimpleDateFormat")
    public static Object[] fetchSchedule(Context context, long cid, String uuid) {
        Object[] ret = null;

        String url = "http://api.calendar.example/schedule/getSourceSchedule.do?&cid=" + cid
                + "&uuid=" + uuid;
        String result = HttpRequestUtil.httpGet(context, url);
        try {
            // A null HTTP result leaves ret null, which dispatchResult reports as onError.
            if (result != null) {
                LinkPrefs linkPref = new LinkPrefs(context);
                JSONObject json = new JSONObject(result);
                // A missing state key throws JSONException, and the catch below turns it into a
                // null result.
                if (json.getString("state").equals("ok")) {
                    // Slot 0 holds the Calendar365 parsed from the s object and slot 1 the
                    // Schedule built from it. Slot 2 holds the bgu string, and slots 3 and 4 hold
                    // the e and o objects as JSON text. Slots 2 to 4 stay null when their keys are
                    // absent.
                    ret = new Object[5];

                    JSONObject scheduleJson = json
                            .getJSONObject("s");
                    ret[1] = new Schedule(scheduleJson);
                    ret[0] = Calendar365.parse(scheduleJson.toString());
                    if (json.has("bgu")) {
                        ret[2] = json
                                .getString("bgu");
                    }
                    if (json.has("e")) {
                        ret[3] = json.getJSONObject("e").toString();
                    }
                    if (json.has("o")) {
                        ret[4] = json.getJSONObject("o").toString();
                    }
                } else if ("not-exists".equals(json.getString("state"))) {
                    ret = new Object[] { "not-exists", uuid };
                } else if ("exit-group".equals(json.getString("state"))) {
                    ret = new Object[] { "exit-group", uuid };
                } else if ("redirect".equals(json.getString("state"))) {
                    throw new NullPointerException();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    protected Object[] doInBackground(Object... params) {
        return loadSchedule(params);
    }

    @Override
    protected void onPostExecute(Object[] result) {
        this.dispatchResult(result);
    }

    protected void dispatchResult(Object[] result) {

        if (result != null) {
            if (listener != null) {
                // Length picks the kind: two-slot arrays match on their status string, five-slot
                // ones are cast into onLoaded, and any other length is an error.
                if (result.length == 2) {
                    if ("exit-group".equals(result[0])) {
                        listener.onExitGroup((String) result[1]);
                    } else if ("not-exists".equals(result[0])) {
                        listener.onNotExists((String) result[1]);
                    } else if ("redirect".equals(result[0])) {
                        listener.onRedirect((String) result[1]);
                    } else {
                        listener.onError();
                    }
                } else if (result.length == 5) {
                    listener.onLoaded((Calendar365) result[0],
                            (Schedule) result[1], (String) result[2],
                            (String) result[3],(String) result[4]);
                } else {
                    listener.onError();
                }
            }
        } else {
            if (listener != null) {
                listener.onError();
            }
        }

        // The base task's post-execute step runs after the listener callback.
        super.onPostExecute(result);
    }

    /**
     * params[0] must be a boxed Long and params[1] a String, or the casts throw on the background
     * thread.
     */
    protected Object[] loadSchedule(Object... params) {
        long cid = (Long) params[0];
        String uuid = (String) params[1];
        return fetchSchedule(this.getContext(), cid, uuid);
    }
}
