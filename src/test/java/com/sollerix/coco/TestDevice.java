package com.sollerix.coco;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: the device state the app expects of a phone (Robolectric's default network has no type name). */
public final class TestDevice {
    /** The phone's position for the location stand-in (amap.location) where a run names none. */
    static final String POSITION = "39.9087,116.3975,北京市,北京市,东城区,010";

    private TestDevice() {
    }

    public static void onWifi(Context context) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** Taps the view as a user does: only one that is shown with a size. */
    public static void tap(View view) {
        assertTrue(view + " not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view.performClick());
    }

    /** Robolectric reports external storage removed; a phone has it mounted (ringtones, saved pictures, downloads). */
    static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }
}
