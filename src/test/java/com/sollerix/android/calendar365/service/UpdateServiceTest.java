package com.sollerix.android.calendar365.service;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** An APK download started as the update dialog starts it, ending in a "tap to install" note. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Test
    public void downloadsApkAndPostsInstallNotification() throws Exception {
        final byte[] apk = new byte[10000];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            OutputStream out = exchange.getResponseBody();
            out.write(apk);
            out.close();
        });
        server.start();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra("title", "365日历");
            intent.putExtra("filename", "coco");
            intent.putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
            Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);

            File file = new File(Environment.getExternalStorageDirectory(), "AppDownload/coco.apk");
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification done = null;
            for (int i = 0; i < 100 && done == null; i++) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Notification n = Shadows.shadowOf(manager).getNotification(0);
                if (n != null && "下载完成,点击安装。".equals(Shadows.shadowOf(n).getContentText())) {
                    done = n;
                }
            }
            assertEquals("下载完成,点击安装。", Shadows.shadowOf(done).getContentText().toString());
            assertEquals(apk.length, file.length());
        } finally {
            server.stop(0);
        }
    }
}
