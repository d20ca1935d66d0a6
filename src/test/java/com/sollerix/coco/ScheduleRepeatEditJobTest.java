/*
 * Exercises the custom repeat editor by walking the screens a user would, then checks what the
 * schedule editor saved. CustomRepeat.open starts from the editor that
 * ScheduleDetailsEditJobTest.editorFromHome returns. It keeps each screen with the intent that
 * started it, so a test can hand results back with receiveResult in reverse order: type list to
 * custom editor, custom editor to repeat screen, repeat screen to schedule editor. Each test then
 * saves, takes the new schedule's id from the intent the editor starts, and loads it with
 * ScheduleDao. RepeatTypeSelectionTest reuses the same walk.
 */
package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.schedule.ScheduleDetailsEditJobTest;
import com.sollerix.coco.schedule.ScheduleRepeatActivity;
import com.sollerix.coco.view.dialog.picker.DateTimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

/** The custom repeat editor, reached as a user does: + on the home tab, 重复, then 自定义 on the repeat screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ScheduleRepeatEditJobTest {

    /** The screens of the walk: the schedule editor, the repeat screen, the custom repeat editor and its type list. */
    static final class CustomRepeat {
        AllEdit edit;
        /**
         * Each intent is kept beside the screen built from it, because receiveResult needs the
         * original intent to find its request.
         */
        Intent toRepeat;
        ScheduleRepeatActivity repeat;
        Intent toCustom;
        ScheduleRepeatEdit custom;
        Intent toTypes;
        ScheduleRepeatSelection types;

        /** Walks there; the custom editor opens its type list at once. */
        static CustomRepeat open() throws Exception {
            CustomRepeat walk = new CustomRepeat();
            walk.edit = ScheduleDetailsEditJobTest.editorFromHome();
            Screen.tap(walk.edit.findViewById(R.id.repeat_layout));
            walk.toRepeat = next(walk.edit, ScheduleRepeatActivity.class);
            walk.repeat = Robolectric.buildActivity(ScheduleRepeatActivity.class, walk.toRepeat).setup().get();
            GridView grid = (GridView) walk.repeat.findViewById(R.id.gridview);
            // Position 8 of the repeat grid must be 自定义. The check fails before tapItem if the
            // grid's order changes, instead of tapping the wrong entry.
            assertTrue(Screen.find(grid.getChildAt(8), "自定义") != null);
            Screen.tapItem(grid, 8);
            walk.toCustom = next(walk.repeat, ScheduleRepeatEdit.class);
            walk.custom = Robolectric.buildActivity(ScheduleRepeatEdit.class, walk.toCustom).setup().get();
            // The custom editor starts its type list during its own setup, so no tap comes before
            // this intent is read.
            walk.toTypes = next(walk.custom, ScheduleRepeatSelection.class);
            walk.types = Robolectric.buildActivity(ScheduleRepeatSelection.class, walk.toTypes).setup().get();
            return walk;
        }

        /**
         * getNextStartedActivity removes the intent from the queue, so each call moves one screen
         * on; if nothing was started, the intent is null and getComponent throws.
         */
        private static Intent next(android.app.Activity from, Class<?> expected) {
            Intent intent = shadowOf(from).getNextStartedActivity();
            assertEquals(expected.getName(), intent.getComponent().getClassName());
            return intent;
        }
    }

    @Test
    public void typeAndFrequencyChosenHereAreSavedWithTheSchedule() throws Exception {
        CustomRepeat walk = CustomRepeat.open();
        // Row 2 of the type list. With frequency 2, the summary then reads 每2个月 and the stored
        // repeat type is 31.
        Screen.tapItem((ListView) walk.types.findViewById(R.id.setup_list), 2);
        // The type list's choice reaches the custom editor only through this delivered result.
        shadowOf(walk.custom).receiveResult(walk.toTypes, shadowOf(walk.types).getResultCode(),
                shadowOf(walk.types).getResultIntent());
        EditText frequency = (EditText) walk.custom.findViewById(R.id.repeat_frequency_text);
        Screen.type(frequency, "");
        // Deletes one character before the cursor; for the field to end up holding only 2, it must
        // hold exactly one character at this point.
        frequency.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0); // the keyboard's ⌫
        Screen.type(frequency, "2");
        // Leaves the custom editor by its left title button; the result it set is what the repeat
        // screen receives on the next line.
        Screen.tap(walk.custom.findViewById(R.id.title_left_button));
        shadowOf(walk.repeat).receiveResult(walk.toCustom, shadowOf(walk.custom).getResultCode(),
                shadowOf(walk.custom).getResultIntent());
        String summary = ((TextView) walk.repeat.findViewById(R.id.summary_text)).getText().toString();
        // The summary is passed as the message, so a failure shows its actual text.
        assertTrue(summary, summary.contains("每2个月"));
        // right_text confirms the repeat screen, whose result then goes to the schedule editor.
        Screen.tap(walk.repeat.findViewById(R.id.right_text));
        shadowOf(walk.edit).receiveResult(walk.toRepeat, shadowOf(walk.repeat).getResultCode(),
                shadowOf(walk.repeat).getResultIntent());
        Screen.type((EditText) walk.edit.findViewById(R.id.note_edit_text), "房贷");
        Screen.tap(walk.edit.findViewById(R.id.title_right_text));

        // Saving starts the next screen with the new row's id in the extra named id; 0 is only the
        // fallback if the extra is missing.
        long id = shadowOf(walk.edit).getNextStartedActivity().getLongExtra("id", 0);
        Schedule stored = new ScheduleDao(RuntimeEnvironment.getApplication()).getScheduleById(id);
        assertEquals(31, stored.getRepeatType());
        assertEquals(2, stored.getRepeatFrequency());
    }
    @Test
    public void endDatePickedHereIsSavedWithTheSchedule() throws Exception {
        CustomRepeat walk = CustomRepeat.open();
        // Row 0 is the first type, 每天, the one RepeatTypeSelectionTest finds marked by default.
        Screen.tapItem((ListView) walk.types.findViewById(R.id.setup_list), 0);
        shadowOf(walk.custom).receiveResult(walk.toTypes, shadowOf(walk.types).getResultCode(),
                shadowOf(walk.types).getResultIntent());
        Screen.tap(walk.custom.findViewById(R.id.repeat_end_time_box));
        Screen.tap(walk.custom.findViewById(R.id.repeat_end_time_text));
        DateTimePicker picker = (DateTimePicker) ShadowDialog.getLatestDialog();
        Screen.turn(picker.findViewById(R.id.day), 3, 40);
        Screen.tap(picker.findViewById(R.id.positive_button));
        // The expected end date is the text the editor shows after the picker closes, so the test
        // need not work it out.
        String endDate = ((TextView) walk.custom.findViewById(R.id.repeat_end_time_text)).getText().toString();
        Screen.tap(walk.custom.findViewById(R.id.title_right_button));
        shadowOf(walk.repeat).receiveResult(walk.toCustom, shadowOf(walk.custom).getResultCode(),
                shadowOf(walk.custom).getResultIntent());
        Screen.tap(walk.repeat.findViewById(R.id.right_text));
        shadowOf(walk.edit).receiveResult(walk.toRepeat, shadowOf(walk.repeat).getResultCode(),
                shadowOf(walk.repeat).getResultIntent());
        Screen.type((EditText) walk.edit.findViewById(R.id.note_edit_text), "晨跑");
        Screen.tap(walk.edit.findViewById(R.id.title_right_text));

        long id = shadowOf(walk.edit).getNextStartedActivity().getLongExtra("id", 0);
        Schedule stored = new ScheduleDao(RuntimeEnvironment.getApplication()).getScheduleById(id);
        assertNotNull(stored.getRepeatStopTime());
        // The stored stop time, formatted as yyyy-MM-dd in the default time zone, must match that
        // text exactly.
        assertEquals(endDate, new SimpleDateFormat("yyyy-MM-dd").format(stored.getRepeatStopTime()));
    }
}
