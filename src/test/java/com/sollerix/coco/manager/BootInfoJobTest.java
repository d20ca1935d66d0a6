package com.sollerix.coco.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.Login;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.g.AppUpgrader;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.g.IntroPrefs;
import com.sollerix.coco.g.StartupPrefs;
import com.sollerix.stubserver.StubServer;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Opening the main screen fetches the boot info and files the boot ad and splash sections with their managers; the boot
 * ad's picture is fetched then and shows at the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class BootInfoJobTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // as at a process start: an earlier test's queued tasks (a widget refresh sleeps 4 s) do not hold back MainTab's
        TestDevice.finishQueuedTasks();
        // the picture on disk is this test's download, not one that an earlier test in this JVM left
        ImageLoader.getInstance().clearDiskCache();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theMainScreenStoresTheBootAdThatTheNextStartShows() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB), "png", png);
        server.store().table("upyun").put("boot.png", new JSONObject().put("file", Base64.getEncoder().encodeToString(png.toByteArray())));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        JSONArray ads = new JSONArray().put(new JSONObject().put("img", "boot.png").put("duration", 3000)
                .put("start_time", format.format(new Date(System.currentTimeMillis() - 86400000L)))
                .put("end_time", format.format(new Date(System.currentTimeMillis() + 86400000L))));
        String prefix = server.baseUrl() + "/upyun/file?name=";
        server.store().putBoot("boots", new JSONObject().put("url_prefix", prefix).put("data", ads.toString()));
        server.store().putBoot("boot_flash", new JSONObject().put("url_prefix", "http://gif.example/")
                .put("data", new JSONArray().toString()));

        // the window gets focus as on a phone: MainTab's deferred tasks fetch the boot info
        Robolectric.buildActivity(MainTab.class).setup().windowFocusChanged(true);
        // the task stores the timestamp last, and the picture comes on the image loader's own thread
        StartupPrefs prefs = new StartupPrefs(context);
        Screen.waitUntil(() -> context.getSharedPreferences("start_up", 0).getLong("timestamp", 0) > 0
                && ImageLoader.getInstance().getDiskCache().get(prefix + "boot.png").exists());
        assertEquals(prefix, prefs.getPrefix());
        assertEquals(ads.toString(), prefs.getList());
        assertEquals("http://gif.example/", new SplashManager(context).getPrefix());

        // the next start, past the first-run guide
        new IntroPrefs(context).hide();
        new AppUpgrader(context).setShowNewGuide(false);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ImageView ad = (ImageView) login.findViewById(R.id.img);
        assertTrue(ad.isShown() && ad.getWidth() > 0 && ad.getHeight() > 0);
        assertEquals(360, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
    }
}
