package com.sollerix.coco.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.birthday.BirthdayTestSupport;
import com.sollerix.birthday.activity.BirthdayActivity;
import com.sollerix.calslq.activity.SlqMonthActivity;
import com.sollerix.coco.CalendarSetup;
import com.sollerix.coco.R;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "more" tab: a logged-out sync row asks to log in, and its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MyMoreFragmentJobTest {

    @Test
    public void loggedOutSyncRowAndRowsOpenTheirScreens() throws Exception {
        // Counts pending birthdays too: start from an empty birthday store, not an earlier test's.
        BirthdayTestSupport.freshBirthdayStore();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyMoreFragment fragment = new MyMoreFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        assertEquals("登录后可以将数据同步到云端，轻松进行多平台日程管理",
                ((TextView) root.findViewById(R.id.more_sync_text)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.more_sync_reddot).getVisibility());

        root.findViewById(R.id.birth_slq_layout).findViewById(R.id.top_layout).performClick();
        assertEquals(BirthdayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.birth_slq_layout).findViewById(R.id.bottom_layout).performClick();
        assertEquals(SlqMonthActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.setup_layout).findViewById(R.id.top_layout).performClick();
        assertEquals(CalendarSetup.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAppListAnswersAndItsDownloadStarts() throws Exception {
        StubServer server = StubServer.start();
        try {
            server.store().table("launch").put("1", new JSONObject().put("app_name", "万年历").put("content", "查黄历")
                    .put("app_icon", "http://ad.example/icon.png").put("download_url", "http://ad.example/wnl.apk"));
            BirthdayTestSupport.freshBirthdayStore();
            Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            MyMoreFragment fragment = new MyMoreFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            for (int i = 0; i < 100 && fragment.adLayout.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals("万年历", ((TextView) fragment.adLayout.findViewById(R.id.ad_title)).getText().toString());
            fragment.adLayout.findViewById(R.id.ad_download).performClick();
            assertEquals("http://ad.example/wnl.apk", shadowOf(activity).getNextStartedService().getStringExtra("url"));
        } finally {
            server.stop();
        }
    }
}
