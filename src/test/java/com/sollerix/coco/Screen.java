package com.sollerix.coco;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: taps, types and turns wheels as a user does, only on views that are shown with a size and lie on their
 * window (scrolled into sight first where they lie below), so a test fails when a control is 0 px, hidden or out of
 * reach; and saves what a screen shows as target/screens/NAME.png (with @GraphicsMode(NATIVE)).
 */
public final class Screen {
    private Screen() {
    }

    public static View shown(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("missing view", view);
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        assertTrue(view + " lies off its window", view.getGlobalVisibleRect(new Rect()));
        return view;
    }

    /**
     * Taps as a finger does: a down and an up at the centre of the shown view, sent to its window's root view, so the
     * Activity's or Dialog's own dispatchTouchEvent sees them.
     */
    public static void tap(View view) {
        tapAt(shown(view), view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Taps as a finger does at a point of the shown view, given in the view's own coordinates (a day of a drawn grid). */
    public static void tapAt(View view, float viewX, float viewY) {
        shown(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + viewX, y = at[1] + viewY;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        assertTrue(view + " took no touch", touch(root, t, t, MotionEvent.ACTION_DOWN, x, y));
        touch(root, t, t + 50, MotionEvent.ACTION_UP, x, y);
        // a list clicks its row once the row has shown pressed for a while, as on a phone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** Taps the shown row or cell of a list or grid at an adapter position. */
    public static void tapItem(AdapterView<?> list, int position) {
        shown(list);
        tap(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /** Taps the shown row of the list that holds the text. */
    public static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                tapItem(list, list.getFirstVisiblePosition() + i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the text as a user does: the touch lands on its nearest clickable view. */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        assertTrue("no text " + text, view != null);
        while (!view.isClickable()) view = (View) view.getParent();
        tap(view);
    }

    /** The first shown view of this type in the window of the given view (the home tab's day list, say), or null. */
    public static <T extends View> T shownOfType(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = shownOfType(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The shown text view with this text, or null. */
    public static TextView find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Types into a field the way a soft keyboard does: a tap, then text committed through the input connection. */
    public static void type(EditText field, String text) {
        tap(field);
        field.requestFocus();
        field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the wheel up by the given number of rows (down when negative), slowly enough that it does not fling. */
    public static void turn(View wheel, int rows, int rowHeightDp) {
        shown(wheel);
        float dy = rows * rowHeightDp * wheel.getResources().getDisplayMetrics().density;
        drag(wheel, 0, -dy, 2000);
    }

    /** Drags a finger from the centre of the shown view by dx, dy through its window, taking the given time. */
    public static void drag(View view, float dx, float dy, long millis) {
        shown(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        touch(root, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 4; step++) {
            touch(root, t, t + millis * step / 5, MotionEvent.ACTION_MOVE, x + dx * step / 4, y + dy * step / 4);
        }
        touch(root, t, t + millis, MotionEvent.ACTION_UP, x + dx, y + dy);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean touch(View root, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        boolean taken = root.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    /** Lets 300 ms pass on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Lets the main thread run while background work goes on, until the condition holds (six seconds at most). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        boolean held = done.getAsBoolean();
        for (int i = 0; i < 200 && !held; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            held = done.getAsBoolean();
        }
        assertTrue(held);
    }

    public static Bitmap shot(Activity activity, String name) throws IOException {
        return shot(activity.getWindow().getDecorView(), name);
    }

    /** Draws the window that the view lies in. */
    public static Bitmap shot(View anyViewOfTheWindow, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = anyViewOfTheWindow.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
