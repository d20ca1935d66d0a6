package com.sollerix.birthday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.sollerix.birthday.BirthdayTestSupport;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.coco.R;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Two of three birthdays are picked in the list, deleted after confirming, and the third stays. */
@RunWith(RobolectricTestRunner.class)
public class DeleteBirthdaysJobTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        BirthdayTestSupport.freshBirthdayStore();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static Button buttonWithText(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString()))
            return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void deletesTheSelectedBirthdays() throws Exception {
        AlarmScheduler scheduler = AlarmScheduler.getInstance(context);
        String[] names = {"李雷", "韩梅梅", "王芳"};
        for (int i = 0; i < names.length; i++) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.YEAR, -20);
            date.add(Calendar.DAY_OF_MONTH, i + 2);
            assertTrue(scheduler.addBirthday(BirthdayTestSupport.solarBirthday(names[i], date, 0)));
        }

        final DeleteBirthdayActivity activity = Robolectric.buildActivity(DeleteBirthdayActivity.class).setup().get();
        waitUntil(() -> activity.items.size() == 3 && activity.deleteList.getAdapter() != null);
        ListView list = activity.deleteList;
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        assertEquals(2, activity.countSelected());

        activity.findViewById(R.id.right_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        buttonWithText(confirm.getWindow().getDecorView(), context.getString(R.string.alert_dialog_ok)).performClick();
        waitUntil(activity::isFinishing);

        assertEquals(3, shadowOf(activity).getResultCode());
        List<Birthday> left = AlarmScheduler.getInstance(context).getAllAlarms();
        assertEquals(1, left.size());
        assertEquals("韩梅梅", left.get(0).getNote());
    }
}
