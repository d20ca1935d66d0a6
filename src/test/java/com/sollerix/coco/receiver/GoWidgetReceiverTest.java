/*
 * Sends the apply-theme broadcast with a package name, then checks what the receiver stored: the
 * package in one text file, "-1" in another, and -1 under "tag" in the 4x3 widget preferences.
 */
package com.sollerix.coco.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A GO widget theme asks the app, by broadcast, to apply itself to the 4x3 widget. */
@RunWith(RobolectricTestRunner.class)
public class GoWidgetReceiverTest {

    @Test
    public void applyThemeBroadcastStoresThePackageForTheWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.sollerix.coco.gowidget.applytheme");
        intent.putExtra("packagename", "com.example.gotheme");
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast before any file is read.
        shadowOf(Looper.getMainLooper()).idle();

        File root = Environment.getExternalStorageDirectory();
        assertEquals("com.example.gotheme", new String(
                Files.readAllBytes(new File(root, "goWidgetPackageName.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("-1", new String(
                Files.readAllBytes(new File(root, "goWidgetPref.txt").toPath()), StandardCharsets.UTF_8));
        // The default of 0 passed to getInt means that a missing key also fails the test.
        assertEquals(-1, app.getSharedPreferences("gowidget4x3Share", 0).getInt("tag", 0));
    }
}
