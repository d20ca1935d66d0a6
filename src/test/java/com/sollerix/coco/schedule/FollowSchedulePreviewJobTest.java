package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.LinkListener;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.time.Duration;
import java.util.Date;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The detail page of a shared schedule added to my calendar: taking it out of my schedules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowSchedulePreviewJobTest {
    /**
     * Needs no server. The schedule only exists in the local provider, looked up by its uuid.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void removingTheSharedScheduleDeletesMyCopy() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        ScheduleDao dao = new ScheduleDao(context);
        dao.createDefaultCalendar();
        Schedule shared = new Schedule();
        shared.setCalendarId(dao.getPrimaryCalendarId());
        shared.setTitle("读书会");
        shared.setStartDate(new Date());
        shared.setAccessType(92);
        shared.setUuid("shared-1");
        // The id returned by addSchedule is the extra that the preview is opened with.
        long id = dao.addSchedule(shared);

        FollowSchedulePreviewActivity preview = Robolectric.buildActivity(FollowSchedulePreviewActivity.class,
                new Intent(context, FollowSchedulePreviewActivity.class).putExtra("id", id)).setup().get();
        // the page has asked who edited it last: its answer lands before the schedule goes, not in the next test
        TextView from = (TextView) preview.findViewById(R.id.from_type);
        Screen.waitUntil(() -> from.length() > 0);
        Screen.tap(preview.findViewById(R.id.delete_layout));
        // The tap hits the 移出 button of the confirmation dialog that delete_layout opened. The
        // test then expects the page to finish and the uuid to be gone.
        Screen.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移出");

        assertTrue(preview.isFinishing());
        assertNull(dao.getScheduleByUuid("shared-1"));
    }

    /** Every shown list row of the day lists under the view. */
    private static void rows(View view, java.util.List<View> found) {
        // Only shown lists are collected, so hidden pages do not count.
        if (view instanceof com.sollerix.coco.nd.EventListView && view.isShown())
            found.add(view);
        // The loop condition is rechecked on every pass, so a view that is not a ViewGroup gets no
        // iterations. Children are visited depth-first in layout order, which is the order
        // lists.get(0) relies on at 488.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            rows(((ViewGroup) view).getChildAt(i), found);
    }

    /** Opens a join link as the system hands it to the app; the screen it opens, or null. */
    private static Intent join(Context context, long cid, String uuid) throws InterruptedException {
        // Resetting first makes the wait below see only the toast raised by this link, not one
        // left from an earlier join.
        ShadowToast.reset();
        LinkListener link = Robolectric.buildActivity(LinkListener.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("coco://open/schedule?action=join&cid=" + cid + "&scheduleUuid=" + uuid))).setup().get();
        Screen.waitUntil(() -> ShadowToast.getLatestToast() != null);
        // This is null when LinkListener started nothing, as for the failed join at 472.
        return shadowOf(link).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void joinedSchedulesShowInMyDayListAndOpenAsFollowed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        ScheduleDao dao = new ScheduleDao(context);
        dao.createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        StubServer server = StubServer.start();
        try {
            server.store().newUser("erin").setPassword("secret1");
            User frank = server.store().newUser("frank");
            // Only the calendar id is kept from the JSON that newCalendar returns; it is used in
            // every link and stored schedule.
            long club = server.store().newCalendar(frank.id, "读书会", "").getLong("id");
            assertEquals("ok", new AccountManager(context).loginAndInit(context, "erin", Md5Util.md5("secret1"), false));
            // signing in gave the phone's primary calendar the account's calendar id, as the server knows it
            assertEquals(new AccountManager(context).getAccount().getCalendarId(), dao.getPrimaryCalendarId());
            String[] titles = {"读《围城》", "读《边城》"};
            for (int i = 0; i < titles.length; i++) {
                String uuid = "club-" + i;
                // Start times are staggered by one minute. With i=0 the schedule starts now plus
                // 60000 ms, and with i=1 now plus 120000 ms, so 读《围城》 comes before 读《边城》.
                server.store().schedules.put(uuid, new JSONObject().put("uuid", uuid).put("cid", club).put("owner", frank.id)
                        .put("title", titles[i]).put("startTime", System.currentTimeMillis() + (i + 1) * 60000L).put("duration", 3600));
                Intent detail = join(context, club, uuid);
                assertEquals("参加成功", ShadowToast.getTextOfLatestToast());
                SchedulePreviewActivity preview = Robolectric.buildActivity(SchedulePreviewActivity.class, detail).setup().get();
                assertFalse(preview.isFinishing());
            }
            // No server schedule has this uuid, so the join starts no screen and shows 参加失败.
            assertEquals(null, join(context, club, "no-such-schedule"));
            assertEquals("参加失败", ShadowToast.getTextOfLatestToast());
            // one a friend shared from a personal calendar, that three have joined
            Schedule circle = new Schedule();
            circle.setCalendarId(dao.getPrimaryCalendarId());
            circle.setTitle("读《城南旧事》");
            // Its start, 180000 ms (three minutes) from now, is after both joined schedules.
            circle.setStartDate(new Date(System.currentTimeMillis() + 180000L));
            circle.setAccessType(95);
            circle.setUuid("circle-1");
            dao.addSchedule(circle);
            for (String name : new String[] {"gus", "hal", "ivy"}) server.store().followers("circle-1").add(server.store().newUser(name).id);

            MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
            // Gives the home tab half a second of looper time to load and lay out its lists before
            // they are searched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            java.util.List<View> lists = new java.util.ArrayList<>();
            rows(tab.getWindow().getDecorView(), lists);
            com.sollerix.coco.nd.EventListView today = (com.sollerix.coco.nd.EventListView) lists.get(0);
            View row = Screen.find(today, titles[1]);
            // A non-zero height shows that the row was laid out, not just added to the list.
            assertTrue(Screen.find(today, titles[0]).isShown() && row.isShown() && row.getHeight() > 0);
            Screen.tapRow(today, titles[1]);
            Screen.idle();
            Intent opened = shadowOf(tab).getNextStartedActivity();
            assertEquals(FollowSchedulePreviewActivity.class.getName(), opened.getComponent().getClassName());
            FollowSchedulePreviewActivity followed = Robolectric.buildActivity(FollowSchedulePreviewActivity.class, opened).setup().get();
            assertEquals(titles[1], ((TextView) followed.findViewById(R.id.tv_context)).getText().toString());
            // The source name shown is the name of frank's calendar, not the name of a user.
            assertEquals("读书会", ((TextView) followed.findViewById(R.id.from_name)).getText().toString());

            // three followers show in their row, with no empty row below it
            Screen.tapRow(today, "读《城南旧事》");
            FollowSchedulePreviewActivity joined = Robolectric.buildActivity(FollowSchedulePreviewActivity.class,
                    shadowOf(tab).getNextStartedActivity()).setup().get();
            TextView followers = (TextView) joined.findViewById(R.id.lay_follower).findViewById(R.id.title_text);
            // The follower header is filled after the page opens, so the test waits until it is
            // shown with 参与了此日程.
            Screen.waitUntil(() -> followers.isShown() && "参与了此日程".contentEquals(followers.getText()));
            Screen.shot(joined, "FollowSchedulePreview-three-followers");
            assertFalse(joined.findViewById(R.id.lay_share).isShown());
        } finally {
            // Stopping in finally ensures a failed assertion still shuts down the server.
            server.stop();
        }
    }
}
