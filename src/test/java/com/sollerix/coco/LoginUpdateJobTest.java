/*
 * Switches on a forced update through system properties, then starts the app at Main, follows it
 * to Login and taps 更新 in the dialog. Robolectric does not run the service that the tap starts, so
 * tapUpdate builds UpdateService by hand and reads the text of notification 0 when the download
 * ends. One test covers a first download, a second download that replaces the file, and a failure
 * once the server has no file.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.android.calendar365.service.UpdateService;
import com.sollerix.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The force-update dialog at the start: 更新 downloads the app from the server, ending in a "tap to install" note. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class LoginUpdateJobTest {
    /**
     * The application context; the notification manager is taken from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Started in setUp and stopped in tearDown for each test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        TestDevice.onWifi(context);
        // A mounted external storage state lets the download be written under
        // getExternalStorageDirectory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // These properties are set before any activity is built in tapUpdate, so they are in place
        // when the start-up screens run.
        System.setProperty("umeng.config.forceUpdateEnabled", "1");
        System.setProperty("umeng.config.forceUpdateVersions", "6.2.3");
        System.setProperty("umeng.config.forceUpdateText", "请更新到新版本");
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // System properties outlive the test in the same JVM, so they are cleared to keep other
        // tests from seeing a forced update.
        System.clearProperty("umeng.config.forceUpdateEnabled");
        System.clearProperty("umeng.config.forceUpdateVersions");
        System.clearProperty("umeng.config.forceUpdateText");
    }

    /** Starts the app from the launcher, taps 更新 in the force-update dialog and runs the download; the note it ends with. */
    private String tapUpdate() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Main starts Login, and Login is built from the intent Main started.
        Login login = Robolectric.buildActivity(Login.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Finds the 更新 view by its text inside the dialog's decor view.
        View update = Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更新");
        Screen.tap(update);
        Intent started = shadowOf(login).getNextStartedService();
        // The service is driven by hand: create, then onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both end texts begin with 下载 (下载完成… and 下载失败…), so the wait ends on success and on
        // failure alike.
        Screen.waitUntil(() -> shadowOf(shadowOf(manager).getNotification(0)).getContentText().toString().startsWith("下载"));
        return shadowOf(shadowOf(manager).getNotification(0)).getContentText().toString();
    }

    @Test
    public void updateDownloadsTheServersFileAndAnUnknownOneFails() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "AppDownload/365日历.apk");
        // 10000 zero bytes served under /coco.apk, the file the update downloads.
        server.store().files.put("/coco.apk", new byte[10000]);
        assertEquals("下载完成,点击安装。", tapUpdate());
        // The saved file has the served length, 10000 bytes.
        assertEquals(10000, apk.length());

        byte[] newer = "a newer build".getBytes("UTF-8");
        server.store().files.put("/coco.apk", newer);
        assertEquals("下载完成,点击安装。", tapUpdate());
        // The 13-byte content replaces the earlier 10000-byte file byte for byte, rather than
        // leaving the old bytes or appending to them.
        assertArrayEquals(newer, Files.readAllBytes(apk.toPath()));

        server.store().files.remove("/coco.apk");
        // Once the file is gone from the server, the download ends in the failure note.
        assertEquals("下载失败，点击重新下载。", tapUpdate());
    }
}
