package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The repeat type list that ScheduleRepeatEdit opens: ten solar types, current one marked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class RepeatTypeSelectionTest {

    @Test
    public void marksTheCurrentTypeAndReturnsTheTappedIndex() {
        Intent intent = new Intent().putExtra("type", 3);
        ScheduleRepeatSelection selection = Robolectric.buildActivity(ScheduleRepeatSelection.class, intent)
                .setup().get();
        ListView list = (ListView) selection.findViewById(R.id.setup_list);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("每年", list.getAdapter().getItem(3));
        TextView current = (TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.name);
        TextView other = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.name);
        assertEquals(Color.parseColor("#33abee"), current.getCurrentTextColor());
        assertEquals(Color.parseColor("#1b1d1f"), other.getCurrentTextColor());

        Screen.tapItem(list, 2);

        assertTrue(selection.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        assertEquals(2, shadowOf(selection).getResultIntent().getIntExtra("selected", -1));
    }

    @Test
    public void cancelReturnsNoSelection() {
        ScheduleRepeatSelection selection = Robolectric.buildActivity(ScheduleRepeatSelection.class).setup().get();
        Screen.tap(selection.findViewById(R.id.title_left_button));
        assertTrue(selection.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(selection).getResultCode());
    }
}
