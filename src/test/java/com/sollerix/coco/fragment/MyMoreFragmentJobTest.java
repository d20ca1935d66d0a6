package com.sollerix.coco.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.birthday.BirthdayTestSupport;
import com.sollerix.birthday.activity.BirthdayActivity;
import com.sollerix.calslq.activity.SlqMonthActivity;
import com.sollerix.coco.CalendarSetup;
import com.sollerix.coco.R;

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
}
