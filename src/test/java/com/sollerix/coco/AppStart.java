package com.sollerix.coco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.g.StartupPrefs;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.WeatherHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (not a test: it asserts nothing). Starts the server replacement, then the app from its
 * launcher (or the activity named by -Dstart.activity, with -Dstart.extras=k=v,...) on a phone with Wi-Fi, follows
 * the screens it opens, writes target/screens/NAME.png for each and prints the texts on it. Where a screen opens
 * nothing by itself, it taps the first shown view named in -Dstart.tap (default enter_bt_layout,now_experience,next_bt:
 * the first-run guide's enter button, the new-version guide's 立即体验, the guide's next button).
 * As on a phone, each shown window gets focus (MainTab's deferred start tasks run), storage is mounted and there is a
 * position (-Damap.location, default Beijing); -Dstart.link=coco://open/... sends a deep link once the app has started; a boot ad served at
 * this start shows at a second start (NAME-again.png); a dialog a screen shows goes to NAME-dialog.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AppStart {
    private static String again = "";

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // the weather service's data: the weather of the default position's city
        server.store().table(WeatherHandler.TABLE).put(TestDevice.CITY_CODE, TestDevice.weather(TestDevice.CITY_CODE));
        TestDevice.onWifi(RuntimeEnvironment.getApplication());
        TestDevice.mountStorage();
        if (System.getProperty("amap.location") == null) System.setProperty("amap.location", TestDevice.POSITION);
        // The home tab's first-use hint pulses without end, and Robolectric's paused looper never idles past an endless
        // animation: the run starts as a user who has seen it.
        new GuidePrefs(RuntimeEnvironment.getApplication()).dismissGuide("add_schedule_button");
        try {
            Intent intent = new Intent();
            intent.setClassName(RuntimeEnvironment.getApplication(), System.getProperty("start.activity", Main.class.getName()));
            for (String kv : System.getProperty("start.extras", "").split(",")) {
                if (kv.contains("=")) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
            // a deep link, sent once the app has started, as a browser or another app sends it: ACTION_VIEW to the
            // activity whose filter takes the scheme coco
            Intent link = System.getProperty("start.link") == null ? null : new Intent(Intent.ACTION_VIEW,
                    Uri.parse(System.getProperty("start.link"))).setClassName(RuntimeEnvironment.getApplication(), LinkListener.class.getName());
            for (int hop = 0; intent != null && hop < 8; hop++) {
                Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().windowFocusChanged(true).get();
                settle();
                show(activity);
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                for (int taps = 0; intent == null && taps < 6 && tap(activity); taps++) {
                    settle();
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                while (intent != null && intent.getComponent() == null) {
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                if (intent == null && link != null) {
                    intent = link;
                    link = null;
                }
                // A boot ad served at this start (MainTab fetches it) shows at the next start, as on a phone.
                if (intent == null && again.isEmpty() && new StartupPrefs(RuntimeEnvironment.getApplication()).getList() != null) {
                    again = "-again";
                    intent = new Intent(RuntimeEnvironment.getApplication(), Main.class);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static boolean tap(Activity activity) {
        for (String name : System.getProperty("start.tap", "enter_bt_layout,now_experience,next_bt").split(",")) {
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View view = id == 0 ? null : onScreen(activity.getWindow().getDecorView(), id);
            if (view != null) {
                System.out.println("-- tap " + name);
                Screen.tap(view);
                return true;
            }
        }
        return false;
    }

    /** The view with the id that is shown and lies on its window (of a pager, the shown page's), or null. */
    public static View onScreen(View view, int id) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return null;
        if (view.getId() == id) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity) throws Exception {
        show(activity.getWindow().getDecorView(), activity.getClass().getName(), activity.getClass().getSimpleName() + again);
        // a dialog the screen put up has a window of its own
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getContext() instanceof ContextWrapper
                && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
            show(dialog.getWindow().getDecorView(), "dialog of " + activity.getClass().getName(), activity.getClass().getSimpleName() + again + "-dialog");
        }
    }

    private static void show(View root, String title, String name) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + title + " -> " + file);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
