package com.sollerix.coco.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.schedule.SchedulePreviewActivity;
import com.sollerix.coco.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Sharing to WeChat friends from the share screen, and the answer WeChat sends back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ShareJobTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        System.setProperty("wechat.installed", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("wechat.installed");
    }

    /**
     * Shares a link to WeChat and returns WeChat's answer to the app: with a channel preset (1: Moments) by itself,
     * with none by a tap on the panel's 微信好友.
     */
    private Intent shareToWeChat(String purpose, int channel) throws Exception {
        File image = new File(app.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, ShareActivity.class)
                .putExtra("title", "周会").putExtra("content", "周一上午十点")
                .putExtra("link", "http://www.calendar.example/s/1").putExtra("image", image.getPath())
                .putExtra("channel", channel).putExtra("header", app.getString(R.string.share_schedule));
        if (purpose != null) {
            intent.putExtra("purpose", purpose);
        }
        ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        share.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        if (channel == -1) {
            Screen.shot(share.get().findViewById(R.id.title), "ShareActivity");
            Screen.tap(share.get().findViewById(R.id.weixin));
        }
        assertTrue(share.get().isFinishing());
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        return answer;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShareToFriendsChosenOnThePanelIsConfirmed() throws Exception {
        Robolectric.buildActivity(WXEntryActivity.class, shareToWeChat(null, -1)).setup();
        assertEquals(app.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInviteShareReturnsToTheSchedulePreview() throws Exception {
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, shareToWeChat("invite_schedule", 1)).setup().get();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(SchedulePreviewActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, back.getIntExtra("wx_invite", 0));
        assertTrue(entry.isFinishing());
    }
}
