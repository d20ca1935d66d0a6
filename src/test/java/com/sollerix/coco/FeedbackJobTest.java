/*
 * Drives feedback through the app's own navigation: each visit taps the 更多 tab and the about row
 * of the same MainTab, builds CalendarAbout from the intent that starts, then builds Feedback from
 * the next one. The main test submits a text-only feedback, then a text with an album picture, and
 * checks the feedback agent's stored conversation after each. It then opens the history list to
 * check row order and which rows show a picture. A separate test starts 关于 under a French locale
 * to check the cache size label.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.g.GuidePrefs;
import com.umeng.fb.FeedbackAgent;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Feedback, reached from MainTab → 更多 → 关于 → the contact row, and its history (反馈记录). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class FeedbackJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** MainTab → 更多 → 关于 → 意见反馈: the feedback screen. */
    private static Feedback openFeedback(MainTab tab) {
        // Each call builds fresh CalendarAbout and Feedback activities from the intents they
        // start, while the MainTab passed in stays the same across calls.
        Screen.tap(tab.findViewById(R.id.goto_four_layout));
        Screen.tap(tab.findViewById(R.id.setup_layout).findViewById(R.id.bottom_layout));
        CalendarAbout about = Robolectric.buildActivity(CalendarAbout.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        Screen.tap(about.findViewById(R.id.layout_feedback));
        Intent toFeedback = shadowOf(about).getNextStartedActivity();
        assertEquals(Feedback.class.getName(), toFeedback.getComponent().getClassName());
        return Robolectric.buildActivity(Feedback.class, toFeedback).setup().get();
    }

    /** On a phone whose language writes decimals with a comma, 关于 opens with its cache size shown. */
    @Test
    @Config(qualifiers = "+fr")
    public void aboutOpensOnAPhoneThatWritesDecimalsWithAComma() {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
        // The home tab's add_schedule_button hint is marked dismissed, so the tab starts without
        // it.
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.tap(tab.findViewById(R.id.goto_four_layout));
        Screen.tap(tab.findViewById(R.id.setup_layout).findViewById(R.id.bottom_layout));
        CalendarAbout about = Robolectric.buildActivity(CalendarAbout.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        Screen.shown(about.cacheSizeText);
        // The label must keep a dot as the decimal separator even under this locale.
        assertEquals("0.0MB", about.cacheSizeText.getText().toString());
    }

    @Test
    public void feedbackWithAndWithoutAPictureIsStoredAndShownInTheHistory() throws Exception {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();

        // a feedback without a picture
        Feedback feedback = openFeedback(tab);
        // The submit button stays disabled until there is text.
        assertFalse(feedback.submitButton.isEnabled());
        Screen.type((EditText) feedback.findViewById(R.id.et_fb), "周视图希望显示农历");
        Screen.tap(feedback.findViewById(R.id.title_right_button));
        assertTrue(feedback.isFinishing());
        FeedbackAgent agent = new FeedbackAgent(context);
        // The first reply of the default conversation is the text just sent.
        assertEquals("周视图希望显示农历", agent.getDefaultConversation().getReplyList().get(0).content);

        // one with a picture from the album: it keeps its place, and the phone and QQ fields stay on screen
        feedback = openFeedback(tab);
        Screen.type((EditText) feedback.findViewById(R.id.et_fb), "希望增加农历生日提醒");
        File picture = new File(context.getCacheDir(), "shot.png");
        // The picture is written with java.awt on the test's JVM, 1080 × 2400 and filled orange,
        // so the app decodes a real PNG from the cache directory.
        BufferedImage shot = new BufferedImage(1080, 2400, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics paint = shot.getGraphics();
        paint.setColor(java.awt.Color.ORANGE);
        paint.fillRect(0, 0, 1080, 2400);
        ImageIO.write(shot, "png", picture);
        Screen.tap(feedback.findViewById(R.id.iv_add_image));
        // The add-image button opens a chooser dialog, and its album entry starts a pick for a
        // result.
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.album));
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick is answered by hand with the file's Uri, as a gallery would return it, and the
        // looper is idled so the chosen picture reaches the image view.
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ImageView) feedback.findViewById(R.id.iv_add_image)).getDrawable() instanceof BitmapDrawable);
        // Each contact field must be shown, have a height, and end no lower than the window's
        // bottom edge, so the picture has not pushed it off screen.
        int screenBottom = feedback.getWindow().getDecorView().getHeight();
        for (int id : new int[] {R.id.et_phone_num, R.id.et_qq_num}) {
            View field = feedback.findViewById(id);
            int[] at = new int[2];
            field.getLocationInWindow(at);
            assertTrue(field.isShown() && field.getHeight() > 0 && at[1] + field.getHeight() <= screenBottom);
        }
        Screen.type((EditText) feedback.findViewById(R.id.et_phone_num), "13800000000");
        Screen.tap(feedback.findViewById(R.id.title_right_button));
        assertTrue(feedback.isFinishing());
        // the picture is kept as a reply of its own once its thumbnail is saved
        Screen.waitUntil(() -> agent.getDefaultConversation().getReplyList().size() == 3);
        // Index 1 is the second text, after the first feedback's reply at index 0.
        assertEquals("希望增加农历生日提醒", agent.getDefaultConversation().getReplyList().get(1).content);
        // The phone number is stored in the user's contact map under "phone".
        assertEquals("13800000000", agent.getUserInfo().getContact().get("phone"));

        // 反馈记录, newest first: the picture shows in its row, the texts in theirs
        feedback = openFeedback(tab);
        Screen.tap(feedback.findViewById(R.id.tv_see_his));
        // The history screen is built from the intent that the 反馈记录 link started.
        FeedbackHis history = Robolectric.buildActivity(FeedbackHis.class, shadowOf(feedback).getNextStartedActivity()).setup().get();
        Screen.shot(history, "Feedback-history");
        ListView list = (ListView) history.findViewById(R.id.lv_fb_his);
        // Row 0, the newest, is the picture reply, so its image view must be shown with a decoded
        // bitmap.
        ImageView sent = (ImageView) Screen.shown(list.getChildAt(0).findViewById(R.id.iv_fb));
        assertTrue(sent.getDrawable() instanceof BitmapDrawable);
        // Rows 1 and 2 are texts and keep their image views hidden.
        for (int i = 1; i < 3; i++)
            assertFalse(list.getChildAt(i).findViewById(R.id.iv_fb).isShown());
        assertTrue(Screen.find(list.getChildAt(1), "希望增加农历生日提醒") != null);
        assertTrue(Screen.find(list.getChildAt(2), "周视图希望显示农历") != null);
    }
}
