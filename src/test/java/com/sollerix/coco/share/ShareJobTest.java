/*
 * Checks sharing to WeChat friends from the share panel of the almanac day. fromTheAlmanac reaches
 * the panel through HuangliJobTest's way to the 2020 almanac and its share button, and other share
 * tests reuse it. The test taps WeChat friends, expects the panel to finish, then starts the app's
 * WeChat entry screen from the intent the application started and checks the success toast. The
 * wechat.installed property is set in setUp and cleared in tearDown, since system properties
 * persist across tests in the same JVM.
 */
package com.sollerix.coco.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.HuangLiDetail;
import com.sollerix.coco.HuangliJobTest;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.g.SeeTodayPrefs;
import com.sollerix.coco.infolist.DayItemLoader;
import com.sollerix.coco.wxapi.WXEntryActivity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Sharing to WeChat friends from the share panel, and the answer WeChat sends back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ShareJobTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("wechat.installed", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("wechat.installed");
    }

    /**
     * A returning user's share panel: MainTab → the month title's date picker turned back to 2020 (the home card shows
     * the almanac for 2015–2020) → the card's 黄历 cell → 分享.
     */
    static ShareActivity fromTheAlmanac(Context context) throws Exception {
        HuangLiDetail detail = HuangliJobTest.almanacOf2020FromHome(context);
        Screen.tap(detail.findViewById(R.id.share_bt));
        Intent toShare = shadowOf(detail).getNextStartedActivity();
        // Fails early if the share button opened anything other than the share panel.
        assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
        // Besides setup, the panel also gets window focus, as a shown activity on a device would.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare).setup().windowFocusChanged(true).get();
        Screen.idle();
        return share;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShareToFriendsChosenOnThePanelIsConfirmed() throws Exception {
        ShareActivity share = fromTheAlmanac(app);
        Screen.shot(share, "ShareActivity");
        Screen.tap(share.findViewById(R.id.weixin));
        // The panel finishes right after the WeChat tap, before any answer arrives.
        assertTrue(share.isFinishing());
        // WeChat answers the app's entry screen
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        // The toast must show the errcode_success string, the app's text for a successful WeChat
        // answer.
        assertEquals(app.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
    }
}
