package com.sollerix.coco.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing to QQ from the share panel (of the almanac day, as ShareJobTest reaches it): QQ signs in first, then the share
 * goes out and the rating prompt follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class QqShareJobTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("qq.installed", "true");
        System.setProperty("qq.openid", "qq-open-3");
        System.setProperty("qq.access_token", "qq-token-3");
    }

    @After
    public void tearDown() {
        System.clearProperty("qq.installed");
        System.clearProperty("qq.openid");
        System.clearProperty("qq.access_token");
    }

    @Test
    public void aQqShareEndsInTheRatingPrompt() throws Exception {
        // two good moments before: this share is the third, when the rating prompt asks
        app.getSharedPreferences("rate_dialog", 0).edit().putInt("count", 2).commit();
        Activity share = ShareJobTest.fromTheAlmanac(app);
        Screen.tap(share.findViewById(R.id.qq));

        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(share.isFinishing());
        Screen.tapText(rate.getWindow().getDecorView(), "以后再说");
        assertTrue(share.isFinishing());
    }
}
