package com.sollerix.coco.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.sollerix.coco.Crop;
import com.sollerix.coco.R;
import com.sollerix.coco.groupcalendar.GroupBgCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Cropping a picked picture (a logo, a group background): the crop screen loads it, and "select" hands the saved file back. */
@RunWith(RobolectricTestRunner.class)
public class CropJobTest {

    private Application app;

    private Intent pick(Class<?> screen) throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent(app, screen).putExtra("path", "file://" + picked.getPath());
    }

    private static void awaitLoaded(java.util.function.BooleanSupplier loaded) throws Exception {
        for (int i = 0; i < 200 && !loaded.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void assertSavedAndHandedBack(Activity crop) {
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(new File(shadowOf(crop).getResultIntent().getStringExtra("path")).length() > 0);
    }

    @Test
    public void theCroppedSquareIsSavedAndHandedBack() throws Exception {
        Activity crop = Robolectric.buildActivity(Crop.class, pick(Crop.class)).setup().get();
        CropView view = (CropView) crop.findViewById(R.id.crop);
        awaitLoaded(() -> view.sourceBitmap != null);
        crop.findViewById(R.id.select).performClick();
        assertSavedAndHandedBack(crop);
    }

    @Test
    public void aGroupBackgroundIsCutFromTheScreenAndHandedBack() throws Exception {
        Activity crop = Robolectric.buildActivity(GroupBgCrop.class, pick(GroupBgCrop.class)).setup().get();
        GroupBgCropView view = (GroupBgCropView) crop.findViewById(R.id.crop);
        awaitLoaded(() -> view.sourceBitmap != null);
        crop.findViewById(R.id.select).performClick();
        assertSavedAndHandedBack(crop);
    }
}
