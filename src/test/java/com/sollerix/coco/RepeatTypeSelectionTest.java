package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The repeat type list that the custom repeat editor opens at once: ten solar types, the current one marked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class RepeatTypeSelectionTest {

    @Test
    public void marksTheCurrentTypeAndCancelLeavesTheRepeatUnchanged() throws Exception {
        ScheduleRepeatEditJobTest.CustomRepeat walk = ScheduleRepeatEditJobTest.CustomRepeat.open();
        ListView list = (ListView) walk.types.findViewById(R.id.setup_list);
        assertEquals(10, list.getAdapter().getCount());
        // a schedule without a repeat: the list marks its first type, 每天
        TextView current = (TextView) list.getChildAt(0).findViewById(R.id.name);
        TextView other = (TextView) list.getChildAt(2).findViewById(R.id.name);
        assertEquals("每天", current.getText().toString());
        assertEquals(Color.parseColor("#33abee"), current.getCurrentTextColor());
        assertEquals(Color.parseColor("#1b1d1f"), other.getCurrentTextColor());

        // 取消: the list, then the custom editor close, and the repeat screen keeps no repeat
        Screen.tap(walk.types.findViewById(R.id.title_left_button));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(walk.types).getResultCode());
        shadowOf(walk.custom).receiveResult(walk.toTypes, Activity.RESULT_CANCELED, shadowOf(walk.types).getResultIntent());
        assertTrue(walk.custom.isFinishing());
        shadowOf(walk.repeat).receiveResult(walk.toCustom, shadowOf(walk.custom).getResultCode(),
                shadowOf(walk.custom).getResultIntent());
        assertEquals("不重复", ((TextView) walk.repeat.findViewById(R.id.summary_text)).getText().toString());
    }
}
