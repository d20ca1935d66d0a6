/*
 * Walks the create-calendar flow from MainTab's second page to CalendarGroupCreate. It then checks
 * both the calendar the stub server stored and the invite screen started after submit. The
 * category comes from CalendarGroupTypeChoose, whose result intent is handed back to the create
 * screen by hand with receiveResult. The second test checks the cap on the name field's length.
 * shows searches a view tree for a text so that the copy-link dialog can be waited on.
 */
package com.sollerix.coco.groupcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.g.GuidePrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import android.view.View;
import static org.junit.Assert.assertTrue;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Creating a shared calendar (群组 → 创建): name, intro, enroll method, a category from the chooser, then the invite screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateGroupJobTest extends GroupTestBase {

    @Test
    public void createsTheCalendarWithItsCategoryAndOpensTheInviteScreen() throws Exception {
        // the main screen → 群组 → 创建
        new ScheduleDao(context).createDefaultCalendar();
        // Both tests prepare a local default calendar, a dismissed add_schedule_button guide and a
        // wifi connection before MainTab is opened.
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        TestDevice.onWifi(context);
        MainTab tab = open(MainTab.class, new Intent(context, MainTab.class));
        Screen.tap(tab.findViewById(R.id.goto_two));
        // The goto_two tap must come first; the fragment found under this tag then holds the
        // create_group view that starts CalendarGroupCreate.
        Screen.tap(tab.getSupportFragmentManager().findFragmentByTag("android:switcher:1").getView().findViewById(R.id.create_group));
        CalendarGroupCreate create = open(CalendarGroupCreate.class, shadowOf(tab).getNextStartedActivity());
        Screen.type(create.nameEdit, "跑步团");
        Screen.type(create.introEdit, "周末一起跑步");
        // Choosing the no-verify row is what the test later expects to be stored as enroll none.
        Screen.tap(create.findViewById(R.id.group_relativeLayout_no_verify));

        Screen.tap(create.findViewById(R.id.group_create_category));
        Intent chooseIntent = shadowOf(create).getNextStartedActivity();
        final CalendarGroupTypeChoose choose = Robolectric.buildActivity(CalendarGroupTypeChoose.class, chooseIntent)
                .setup().get();
        waitUntil(() -> choose.groupTypes.size() > 0);
        // Index 1 of the type grid; the assertions below expect it to read 工作 on the create screen
        // and to be stored as category 2.
        Screen.tapItem((GridView) choose.findViewById(R.id.gv_group_type), 1);
        Screen.idle();
        Screen.tap(choose.rightButton);
        // The chooser's result code and intent are delivered to the create screen under the same
        // intent that started the chooser, as if the chooser had returned normally.
        shadowOf(create).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("工作", ((TextView) create.findViewById(R.id.category_text)).getText().toString());

        // the screens started so far (the main screen's own) are not the one the submit opens
        while (shadowOf(create).getNextStartedActivity() != null);
        // The queue of started activities was drained just before this, so whatever starts next
        // comes from the submit.
        Screen.tap(create.submitButton);
        // peek leaves the intent in the queue, so the invite check below can still take it with
        // getNextStartedActivity.
        waitUntil(() -> shadowOf(create).peekNextStartedActivity() != null);

        JSONObject created = null;
        // Finds the stored calendar by title; if none matches, created stays null and the next
        // line throws, and if several match, the last one is used.
        for (JSONObject cal : server.store().calendars.values()) {
            if ("跑步团".equals(cal.optString("title"))) {
                created = cal;
            }
        }
        assertEquals("周末一起跑步", created.getString("description"));
        assertEquals("none", created.getString("enroll"));
        assertEquals(2, created.getInt("category"));
        // The creator is expected to hold access level 3 on the new calendar.
        assertEquals(3, server.store().access(created.getLong("id"), erin.id));
        Intent invite = shadowOf(create).getNextStartedActivity();
        assertEquals(CalendarGroupCreateInvite.class.getName(), invite.getComponent().getClassName());
        assertEquals(created.getLong("id"), invite.getLongExtra("cid", 0));

        // created without a logo: the server's default one, which the copied invite link needs
        CalendarGroupCreateInvite inviteScreen = Robolectric.buildActivity(CalendarGroupCreateInvite.class, invite).setup().get();
        Screen.shot(inviteScreen, "create-group-invite");
        Screen.tap(inviteScreen.findViewById(R.id.copy_linearLayout));
        String copied = "邀请链接已经复制到剪贴板，您可以发送给好友。";
        // Waits until the latest dialog's view tree holds the copied-link text; shows walks that
        // tree recursively.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), copied));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), copied));
        Screen.shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "create-group-copy-link-dialog");
    }

    @Test
    public void aTooLongNameIsCutToFifteenAndCanBeSubmitted() throws Exception {
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        TestDevice.onWifi(context);
        MainTab tab = open(MainTab.class, new Intent(context, MainTab.class));
        Screen.tap(tab.findViewById(R.id.goto_two));
        Screen.tap(tab.getSupportFragmentManager().findFragmentByTag("android:switcher:1").getView().findViewById(R.id.create_group));
        CalendarGroupCreate create = open(CalendarGroupCreate.class, shadowOf(tab).getNextStartedActivity());
        // The typed name has 16 characters; the field is expected to keep the first 15 and drop
        // the final 吧, and submit stays enabled.
        Screen.type(create.nameEdit, "周末一起去郊外跑步的朋友们都来吧");

        assertEquals("周末一起去郊外跑步的朋友们都来", create.nameEdit.getText().toString());
        assertTrue(create.submitButton.isEnabled());
    }

    /**
     * Depth-first search: returns true when the view is a TextView whose text equals the given
     * text exactly, otherwise when any descendant does. For a view that is not a ViewGroup, the
     * loop condition fails at once and the method returns false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return true;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text))
                return true;
        return false;
    }
}
