package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.sollerix.coco.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import android.view.View;
import static org.junit.Assert.assertTrue;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Creating a shared calendar: name, intro, enroll method, a category from the chooser, then the invite screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class CreateGroupJobTest extends GroupTestBase {

    @Test
    public void createsTheCalendarWithItsCategoryAndOpensTheInviteScreen() throws Exception {
        CalendarGroupCreate create = Robolectric.buildActivity(CalendarGroupCreate.class).setup().get();
        create.nameEdit.setText("跑步团");
        create.introEdit.setText("周末一起跑步");
        create.findViewById(R.id.group_relativeLayout_no_verify).performClick();

        create.findViewById(R.id.group_create_category).performClick();
        Intent chooseIntent = shadowOf(create).getNextStartedActivity();
        final CalendarGroupTypeChoose choose = Robolectric.buildActivity(CalendarGroupTypeChoose.class, chooseIntent)
                .setup().get();
        waitUntil(() -> choose.groupTypes.size() > 0);
        ((GridView) choose.findViewById(R.id.gv_group_type)).performItemClick(null, 1, 1);
        choose.rightButton.performClick();
        shadowOf(create).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("工作", ((TextView) create.findViewById(R.id.category_text)).getText().toString());

        create.submitButton.performClick();
        waitUntil(() -> shadowOf(create).peekNextStartedActivity() != null);

        JSONObject created = null;
        for (JSONObject cal : server.store().calendars.values()) {
            if ("跑步团".equals(cal.optString("title"))) {
                created = cal;
            }
        }
        assertEquals("周末一起跑步", created.getString("description"));
        assertEquals("none", created.getString("enroll"));
        assertEquals(2, created.getInt("category"));
        assertEquals(3, server.store().access(created.getLong("id"), erin.id));
        Intent invite = shadowOf(create).getNextStartedActivity();
        assertEquals(CalendarGroupCreateInvite.class.getName(), invite.getComponent().getClassName());
        assertEquals(created.getLong("id"), invite.getLongExtra("cid", 0));

        // created without a logo: the server's default one, which the copied invite link needs
        CalendarGroupCreateInvite inviteScreen = Robolectric.buildActivity(CalendarGroupCreateInvite.class, invite).setup().get();
        View copy = inviteScreen.findViewById(R.id.copy_linearLayout);
        assertTrue(copy.isShown() && copy.getWidth() > 0 && copy.getHeight() > 0);
        copy.performClick();
        String copied = "邀请链接已经复制到剪贴板，您可以发送给好友。";
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), copied));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), copied));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return true;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text))
                return true;
        return false;
    }
}
