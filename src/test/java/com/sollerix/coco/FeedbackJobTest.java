package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback, reached from the about page's contact row. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void feedbackFromTheAboutPageIsStoredWithTheContact() {
        CalendarAbout about = Robolectric.buildActivity(CalendarAbout.class).setup().get();
        about.findViewById(R.id.layout_feedback).performClick();
        Intent toFeedback = shadowOf(about).getNextStartedActivity();
        assertEquals(Feedback.class.getName(), toFeedback.getComponent().getClassName());

        Feedback feedback = Robolectric.buildActivity(Feedback.class, toFeedback).setup().get();
        assertFalse(feedback.submitButton.isEnabled());
        ((EditText) feedback.findViewById(R.id.et_fb)).setText("希望增加农历生日提醒");
        ((EditText) feedback.findViewById(R.id.et_phone_num)).setText("13800000000");
        feedback.findViewById(R.id.title_right_button).performClick();

        assertTrue(feedback.isFinishing());
        List<Reply> replies = new FeedbackAgent(context).getDefaultConversation().getReplyList();
        assertEquals("希望增加农历生日提醒", replies.get(replies.size() - 1).content);
        assertEquals("13800000000", new FeedbackAgent(context).getUserInfo().getContact().get("phone"));
    }
}
