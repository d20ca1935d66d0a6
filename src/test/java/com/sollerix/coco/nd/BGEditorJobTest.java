/*
 * Opens BGEditor with a path extra pointing at a 300×200 PNG, lets the main looper run, then taps
 * save. The editor must finish with RESULT_OK and an intent whose path extra names a file called
 * after the MD5 of its bgu extra, and that file must decode as an image.
 */
package com.sollerix.coco.nd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.utils.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Editing a background: the editor shows the picked picture over the screen, and "save" hands back a snapshot of it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class BGEditorJobTest {

    @Test
    public void theShownPictureIsSavedAndHandedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // External storage is reported as mounted before the editor starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A blank 300×200 ARGB bitmap; for PNG the quality value 100 is ignored, since the
            // format is lossless.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity editor = Robolectric.buildActivity(BGEditor.class,
                new Intent(app, BGEditor.class).putExtra("path", picked.getPath())).setup().get();
        // Gives the editor 500 ms of main-looper time for the work it posts while starting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View save = editor.findViewById(R.id.save);
        Screen.tap(save);

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        String bgu = result.getStringExtra("bgu");
        assertNotNull(bgu);
        File saved = new File(result.getStringExtra("path"));
        // The saved file's name is derived from bgu, so a different bgu would name a different
        // file.
        assertEquals(Md5Util.md5(bgu), saved.getName());
        // ImageIO.read returns null when no reader recognizes the data, so a non-null result means
        // the file decodes.
        assertNotNull(ImageIO.read(saved));
    }
}
