package com.sollerix.coco;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test helper: what a user's finger can do. Taps a view only when it is shown, of non-zero size and on its window;
 * turns a picker wheel by a slow drag; draws a window into target/screens/NAME.png (with @GraphicsMode(NATIVE)).
 */
public final class UserTap {
    private UserTap() {
    }

    public static void tap(View view) {
        reachable(view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the wheel up by the given number of rows (down when negative), slowly enough that it does not fling. */
    public static void turn(View wheel, int rows, int rowHeightDp) {
        reachable(wheel);
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        float dy = rows * rowHeightDp * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        touch(wheel, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(wheel, t, t + 1000, MotionEvent.ACTION_MOVE, x, y - dy);
        touch(wheel, t, t + 2000, MotionEvent.ACTION_UP, x, y - dy);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void reachable(View view) {
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertTrue(name + " is shown", view.isShown());
        assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " lies on its window", view.getGlobalVisibleRect(new Rect()));
    }

    public static void screenshot(View anyViewOfTheWindow, String name) throws IOException {
        View root = anyViewOfTheWindow.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
