package com.sollerix.coco;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test helper: taps and types as a user does, only on views that are shown with a size (so a test fails when a
 * control is 0 px or hidden), and saves what a screen shows as target/screens/NAME.png.
 */
public final class Screen {
    private Screen() {
    }

    public static View shown(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("missing view", view);
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    public static void tap(View view) {
        shown(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown row or cell of a list or grid at an adapter position. */
    public static void tapItem(AdapterView<?> list, int position) {
        shown(list);
        View row = shown(list.getChildAt(position - list.getFirstVisiblePosition()));
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a field the way a soft keyboard does: a tap, then text committed through the input connection. */
    public static void type(EditText field, String text) {
        tap(field);
        field.requestFocus();
        field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void shot(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
