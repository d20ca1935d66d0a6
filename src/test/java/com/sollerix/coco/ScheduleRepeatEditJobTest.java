package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sollerix.android.calendar365.calendar.BaseRepeatObject;
import com.sollerix.android.calendar365.calendar.RepeatCodec;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The custom repeat editor as the schedule repeat screen opens it, and the result that screen parses. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRepeatEditJobTest {

    private static Intent openedByTheRepeatScreen() {
        Calendar start = Calendar.getInstance();
        start.set(2026, Calendar.MARCH, 10, 9, 0, 0);
        BaseRepeatObject daily = new BaseRepeatObject();
        daily.setRepeatType(1);
        daily.setRepeatFrequency(1);
        daily.setStartDate(start.getTime());
        return new Intent().putExtra("repeat", RepeatCodec.toJsonString(daily))
                .putExtra("allday", true).putExtra("alarms", new boolean[7]);
    }

    @Test
    public void typeAndFrequencyChosenHereComeBackAsTheRepeatRule() {
        ScheduleRepeatEdit edit = Robolectric.buildActivity(ScheduleRepeatEdit.class, openedByTheRepeatScreen())
                .setup().get();
        Intent toTypes = shadowOf(edit).getNextStartedActivity();
        assertEquals(ScheduleRepeatSelection.class.getName(), toTypes.getComponent().getClassName());
        shadowOf(edit).receiveResult(toTypes, Activity.RESULT_OK, new Intent().putExtra("selected", 2));
        edit.frequencyText.setText("2");

        edit.onBackPressed();

        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent result = shadowOf(edit).getResultIntent();
        BaseRepeatObject monthly = RepeatCodec.parseRepeat(result.getStringExtra("repeat"));
        assertEquals(31, monthly.getRepeatType());
        assertEquals(2, monthly.getRepeatFrequency());
        assertTrue(result.getCharSequenceExtra("summary").toString().startsWith("每2个月"));
        assertTrue(result.getBooleanExtra("allday", false));
    }

    @Test
    public void cancellingTheTypeListClosesTheEditorUnchanged() {
        ScheduleRepeatEdit edit = Robolectric.buildActivity(ScheduleRepeatEdit.class, openedByTheRepeatScreen())
                .setup().get();
        Intent toTypes = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(toTypes, Activity.RESULT_CANCELED, null);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }
}
