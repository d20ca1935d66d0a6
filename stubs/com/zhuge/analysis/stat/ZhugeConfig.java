// Stand-in for the Zhuge analytics SDK's settings (com.zhuge.analysis.stat.ZhugeConfig), with the
// members the vendored EventStore$EventHandler reads. Values live in one preferences file.
package com.zhuge.analysis.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.zhuge.analysis.util.ZGJSONObject;

import org.json.JSONException;

/**
 * Every setting here is a fixed number or key name, and all of them share the preferences file
 * "zhuge_standin". sessionTime is read once, when the object is built. completeLastSession stamps
 * that time as sid and never uses its reason argument.
 */
class ZhugeConfig {
    static boolean debug = false;
    long preSessionEnd = -1L;
    private final Context context;
    private final long sessionTime = System.currentTimeMillis();

    ZhugeConfig(Context context) {
        this.context = context;
    }

    static int getPeriod_time() {
        return 60;
    }

    SharedPreferences getGlobalSP() {
        return context.getSharedPreferences("zhuge_standin", Context.MODE_PRIVATE);
    }

    String getTotaldayKey() {
        return "total_day";
    }

    int getUpload_per_day() {
        return 1000;
    }

    String getConfig_Cuid() {
        return "cuid";
    }

    String getConfig_account() {
        return "init_account";
    }

    String getConfig_info() {
        return "init_info";
    }

    String getConfig_pkg() {
        return "init_pkg";
    }

    String getLastSession() {
        return "last_session";
    }

    long getSessionTime() {
        return sessionTime;
    }

    ZGJSONObject wrapData(String data) {
        ZGJSONObject wrapped = new ZGJSONObject();
        try {
            wrapped.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapped;
    }

    ZGJSONObject completeLastSession(int reason, int eventCount) {
        ZGJSONObject session = new ZGJSONObject();
        try {
            session.put("et", "ss_end");
            session.put("sid", sessionTime);
            session.put("ec", eventCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return session;
    }

    void debug(String message) {
        if (debug) {
            android.util.Log.d("ZhugeStandIn", message);
        }
    }
}
