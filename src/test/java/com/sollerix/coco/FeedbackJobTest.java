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

import org.robolectric.RuntimeEnvironment;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Feedback, reached from the about page's contact row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class FeedbackJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void feedbackFromTheAboutPageIsStoredWithTheContact() throws Exception {
        CalendarAbout about = Robolectric.buildActivity(CalendarAbout.class).setup().get();
        about.findViewById(R.id.layout_feedback).performClick();
        Intent toFeedback = shadowOf(about).getNextStartedActivity();
        assertEquals(Feedback.class.getName(), toFeedback.getComponent().getClassName());

        Feedback feedback = Robolectric.buildActivity(Feedback.class, toFeedback).setup().get();
        assertFalse(feedback.submitButton.isEnabled());
        ((EditText) feedback.findViewById(R.id.et_fb)).setText("希望增加农历生日提醒");
        // a picture from the album: it keeps its place, and the phone and QQ fields stay on screen
        File picture = new File(context.getCacheDir(), "shot.png");
        ImageIO.write(new BufferedImage(1080, 2400, BufferedImage.TYPE_INT_RGB), "png", picture);
        Screen.tap(feedback.findViewById(R.id.iv_add_image));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.album));
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ImageView) feedback.findViewById(R.id.iv_add_image)).getDrawable() instanceof BitmapDrawable);
        int screenBottom = feedback.getWindow().getDecorView().getHeight();
        for (int id : new int[] {R.id.et_phone_num, R.id.et_qq_num}) {
            View field = feedback.findViewById(id);
            int[] at = new int[2];
            field.getLocationInWindow(at);
            assertTrue(field.isShown() && field.getHeight() > 0 && at[1] + field.getHeight() <= screenBottom);
        }
        ((EditText) feedback.findViewById(R.id.et_phone_num)).setText("13800000000");
        feedback.findViewById(R.id.title_right_button).performClick();

        assertTrue(feedback.isFinishing());
        List<Reply> replies = new FeedbackAgent(context).getDefaultConversation().getReplyList();
        assertEquals("希望增加农历生日提醒", replies.get(replies.size() - 1).content);
        assertEquals("13800000000", new FeedbackAgent(context).getUserInfo().getContact().get("phone"));
    }
}
