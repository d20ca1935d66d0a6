package com.sollerix.coco.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.view.dialog.picker.ArrayWheelAdapter;
import com.sollerix.coco.view.dialog.picker.WheelView;
import com.sollerix.coco.guide.PagerAdapterBase;
import com.sollerix.coco.guide.VerticalViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZzSharedScratchTest {

    private void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / steps, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void wheelScrollsAndReports() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(a);
        FrameLayout root = new FrameLayout(a);
        root.addView(wheel, new FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        a.setContentView(root);
        wheel.setAdapter(new ArrayWheelAdapter<String>(new String[]{"a", "b", "c", "d", "e", "f", "g", "h"}));
        wheel.setCurrentItem(2);
        final int[] got = {-1, -1};
        wheel.addItemChangeListener(new WheelView.OnItemChangeListener() {
            @Override
            public void onItemChanged(WheelView w, int o, int n) {
                got[0] = o;
                got[1] = n;
            }
        });
        root.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 300, 1000);
        int h = wheel.getHeight() / 5;
        System.out.println("wheel height " + wheel.getHeight());
        drag(wheel, 150, 150 - 2 * h - h / 4);
        System.out.println("wheel now " + wheel.getCurrentItem() + " listener " + got[0] + "->" + got[1]);
        assertEquals(4, wheel.getCurrentItem());
        assertEquals(2, got[0]);
        assertEquals(4, got[1]);
        wheel.setCurrentItem(6, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(6, wheel.getCurrentItem());
        drag(wheel, 50, 50 + 20 * h);
        assertEquals(0, wheel.getCurrentItem());
    }

    @Test
    public void dialogTaskRunsAndHandsOnResult() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> seen = new ArrayList<String>();
        DialogTask<String, Void, String> task = new DialogTask<String, Void, String>(a) {
            @Override
            protected String runInBackground(String... p) {
                return p[0] + "!";
            }

            @Override
            protected void onResult(String r) {
                seen.add(r);
            }
        };
        task.setMessageRes(android.R.string.ok).execute2("hi");
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[hi!]", seen.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private Button findButton(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void alertDialogBuilderButtons() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] which = {0};
        CustomDialog d = new AlertDialogBuilder(a).setTitle("提示").setMessage("正文", true)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int w) {
                        which[0] = w;
                    }
                }).setNegativeButton("取消", null).create();
        d.show();
        Button ok = findButton(d.getWindow().getDecorView(), "确定");
        assertNotNull(ok);
        ok.performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(d.isShowing());
    }

    @Test
    public void verticalPagerMovesBetweenPages() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final VerticalViewPager pager = new VerticalViewPager(a);
        a.setContentView(pager, new ViewGroup.LayoutParams(400, 800));
        pager.setAdapter(new PagerAdapterBase() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView t = new TextView(container.getContext());
                t.setText("p" + position);
                container.addView(t);
                return t;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 800);
        assertEquals(2, pager.getChildCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 800);
        System.out.println("pager scrollY " + pager.getScrollY() + " children " + pager.getChildCount());
        assertEquals(1600, pager.getScrollY());
        drag(pager, 600, 100);
        System.out.println("pager after up-drag scrollY " + pager.getScrollY());
        assertEquals(1600, pager.getScrollY());
        drag(pager, 100, 600);
        System.out.println("pager after down-drag scrollY " + pager.getScrollY());
        assertEquals(800, pager.getScrollY());
    }
}
