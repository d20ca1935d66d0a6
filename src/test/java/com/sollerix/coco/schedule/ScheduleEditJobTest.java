/*
 * Tests saving a personal schedule in AllEdit, built straight from an intent with the primary
 * calendar id and a fixed start day rather than through the home tab. Most tests first skip the
 * first-use guide, then either set ScheduleFragment's fields or open a sub-editor whose recorded
 * intent is built by hand and whose result is fed back. typeAndSave enters the title and taps
 * save, and the stored schedule is then read by the id the detail page receives. The last three
 * tests cover the guide itself and leaving the editor.
 */
package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarm;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.view.dialog.picker.DateTimePicker;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating a personal schedule from the add button's target: AllEdit, page 0 (ScheduleFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ScheduleEditJobTest {
    private Context context;
    private ScheduleDao dao;
    private AllEdit edit;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The provider is registered and the default calendar created before the editor is built,
        // so the intent carries the id of a calendar that exists.
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        dao = new ScheduleDao(context);
        dao.createDefaultCalendar();
        Calendar day = Calendar.getInstance();
        // Only year, month and day are set; the time of day stays the current one.
        day.set(2026, Calendar.MARCH, 10);
        Intent intent = new Intent(context, AllEdit.class)
                .putExtra("calendar", dao.getPrimaryCalendarId()).putExtra("starttime", day.getTimeInMillis());
        edit = Robolectric.buildActivity(AllEdit.class, intent).setup().get();
    }

    /**
     * Looked up on every call rather than cached. If no ScheduleFragment is attached it throws an
     * AssertionError, so the test fails with that message.
     */
    private ScheduleFragment fragment() {
        for (Fragment f : edit.getSupportFragmentManager().getFragments())
            if (f instanceof ScheduleFragment)
                return (ScheduleFragment) f;
        throw new AssertionError("no schedule page");
    }

    /** Skips the editor's first-use guide. */
    private void skipGuide() {
        Screen.tapText(edit.getWindow().getDecorView(), "跳过");
    }

    private void typeAndSave(String title) {
        Screen.type(fragment().noteEdit, title);
        // On a successful save the editor starts SchedulePreviewActivity, which callers read with
        // getNextStartedActivity.
        Screen.tap(edit.findViewById(R.id.title_right_text));
    }

    /** 重复 → the choice of the repeat screen's grid at that position → 完成: its result comes back to the editor. */
    private void chooseRepeat(int position) {
        Screen.tap(fragment().rootView.findViewById(R.id.repeat_layout));
        // Popping the repeat intent here lets it be reused below as the request that the repeat
        // screen's result answers.
        Intent toRepeat = shadowOf(edit).getNextStartedActivity();
        ScheduleRepeatActivity repeat = Robolectric.buildActivity(ScheduleRepeatActivity.class, toRepeat).setup().get();
        Screen.tapItem((android.widget.GridView) repeat.findViewById(R.id.gridview), position);
        Screen.tap(repeat.findViewById(R.id.right_text));
        shadowOf(edit).receiveResult(toRepeat, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
    }

    @Test
    public void savedScheduleIsStoredWithItsDefaultAlarmAndOpensItsDetail() {
        skipGuide();
        typeAndSave("项目评审");

        Intent preview = shadowOf(edit).getNextStartedActivity();
        assertEquals(SchedulePreviewActivity.class.getName(), preview.getComponent().getClassName());
        long id = preview.getLongExtra("id", 0);
        Schedule stored = dao.getScheduleById(id);
        assertEquals("项目评审", stored.getTitle());
        assertEquals(dao.getPrimaryCalendarId(), stored.getCalendarId());
        // No alarm was edited, yet exactly one alarm row is stored for the new id, and saving also
        // finishes the editor.
        List<ScheduleAlarm> alarms = new ScheduleAlarmHelper().getAlarmsBySchedule(context, id);
        assertEquals(1, alarms.size());
        assertEquals(10, alarms.get(0).getType());
        assertTrue(edit.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startAndEndAreTurnedOnThePickerAndSaved() throws Exception {
        skipGuide();
        Calendar start = Calendar.getInstance();
        start.setTime(fragment().schedule.getStartDate());
        // Cloned so that later picker changes to the fragment's own calendar object do not move
        // the expected end.
        Calendar end = (Calendar) fragment().endCalendar.clone();
        Screen.tap(fragment().rootView.findViewById(R.id.start_time_layout));
        DateTimePicker picker = (DateTimePicker) ShadowDialog.getLatestDialog();
        // Start: day wheel +2, minute wheel −1. End: day wheel +3 below. The expected values later
        // apply the same changes to the copies taken above.
        Screen.turn(picker.findViewById(R.id.day), 2, 40);
        Screen.turn(picker.findViewById(R.id.min), -1, 40);
        Screen.tap(picker.findViewById(R.id.positive_button));
        Screen.tap(fragment().rootView.findViewById(R.id.end_time_layout));
        picker = (DateTimePicker) ShadowDialog.getLatestDialog();
        Screen.turn(picker.findViewById(R.id.day), 3, 40);
        Screen.shot(picker.findViewById(R.id.min), "DateTimePicker");
        Screen.tap(picker.findViewById(R.id.positive_button));
        typeAndSave("验收会");

        Schedule stored = dao.getScheduleById(shadowOf(edit).getNextStartedActivity().getLongExtra("id", 0));
        start.add(Calendar.DAY_OF_MONTH, 2);
        // The expectation treats the minute wheel as wrapping within the hour without carrying, so
        // turning back from :00 lands on :59 of the same hour. For example, 10:00 becomes 10:59
        // (+59), while 10:15 becomes 10:14 (−1).
        start.add(Calendar.MINUTE, start.get(Calendar.MINUTE) == 0 ? 59 : -1);
        // Seconds and milliseconds are cleared because the picked times are compared at whole
        // minutes.
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        end.add(Calendar.DAY_OF_MONTH, 3);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        assertEquals(start.getTime(), stored.getStartDate());
        // Duration is stored in seconds. Example: if the end was 10:15 and the start 09:15 one
        // day, the new start is two days later at 09:14 and the new end three days later at 10:15.
        // That is 1 day 1 h 1 min apart, giving 90060.
        assertEquals((end.getTimeInMillis() - start.getTimeInMillis()) / 1000, stored.getDuration());
    }

    @Test
    public void blankTitleIsRefused() {
        skipGuide();
        typeAndSave("   ");

        // A title of spaces counts as empty: the toast shows, nothing is stored, and the editor
        // stays open.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dao.getAllSchedules().isEmpty());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void lunarMonthlyRepeatSwitchesTheScheduleToTheLunarCalendar() {
        skipGuide();
        // Grid position 6 is expected to set both the repeat type and the calendar type L.
        chooseRepeat(6);
        typeAndSave("初一上香");

        long id = shadowOf(edit).getNextStartedActivity().getLongExtra("id", 0);
        assertEquals(29, dao.getScheduleById(id).getRepeatType());
        assertEquals("L", dao.getScheduleById(id).getCalendarType());
    }

    @Test
    public void weeklyRepeatFromTheRepeatEditorRepeatsOnTheStartWeekday() {
        skipGuide();
        chooseRepeat(2);
        typeAndSave("周会");

        Schedule stored = dao.getScheduleById(shadowOf(edit).getNextStartedActivity().getLongExtra("id", 0));
        assertEquals(7, stored.getRepeatType());
        Calendar start = Calendar.getInstance();
        start.setTime(stored.getStartDate());
        // The stored repeat day comes from the saved start's weekday through getWeekdayCode, not
        // from a choice on the repeat screen.
        assertEquals(ScheduleAlarmHelper.getWeekdayCode(start.get(Calendar.DAY_OF_WEEK)), stored.getRepeatDay());
    }

    @Test
    public void choosingNoReminderInTheAlarmEditorSavesNoAlarm() {
        skipGuide();
        Screen.tap(fragment().rootView.findViewById(R.id.alarm_layout));
        Intent toAlarms = shadowOf(edit).getNextStartedActivity();
        ScheduleAlarmActivity alarms = Robolectric.buildActivity(ScheduleAlarmActivity.class, toAlarms).setup().get();
        android.widget.GridView grid = (android.widget.GridView) alarms.findViewById(R.id.gridview);
        Screen.tapItem(grid, 7);
        Screen.idle();
        Screen.tap(alarms.findViewById(R.id.right_text));
        // The alarm editor's result holds one boolean per grid position; after tapping position 7
        // it is set and position 2 is unset.
        boolean[] chosen = shadowOf(alarms).getResultIntent().getBooleanArrayExtra("alarms");
        assertTrue(chosen[7]);
        assertFalse(chosen[2]);
        shadowOf(edit).receiveResult(toAlarms, Activity.RESULT_OK, shadowOf(alarms).getResultIntent());
        typeAndSave("不用提醒");

        long id = shadowOf(edit).getNextStartedActivity().getLongExtra("id", 0);
        // Unlike the single default alarm in the first test, no alarm row is stored here.
        assertTrue(new ScheduleAlarmHelper().getAlarmsBySchedule(context, id).isEmpty());
    }

    @Test
    public void endGuideViewNowFillsASampleScheduleIntoTheEditor() {
        // the guide's last card, put up directly: the hints before it blink without end, which Robolectric cannot idle past
        GuideHelper.showEndGuide(edit, edit);
        // The same view id that backHidesTheFirstUseGuide reads as the guide; enter is looked up
        // inside that view.
        Screen.tap(edit.findViewById(123143212).findViewById(R.id.enter));

        String title = fragment().noteEdit.getText().toString();
        assertFalse(title.isEmpty());
        // The filled title must match the title on the fragment's schedule object too, not only
        // the text field.
        assertEquals(fragment().schedule.getTitle(), title);
    }

    @Test
    public void backHidesTheFirstUseGuide() {
        // There is no skipGuide here, so the guide is still up when its view is taken.
        android.view.View guide = Screen.shown(edit.findViewById(123143212));
        // Both the down and the up event are sent, as a real key press would send them.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(guide.isShown());
    }

    @Test
    public void backWithEditsAsksBeforeLeaving() {
        skipGuide();
        Screen.type(fragment().noteEdit, "草稿");
        // With text typed, tapping title_left_text puts up a dialog and the editor does not
        // finish.
        Screen.tap(edit.findViewById(R.id.title_left_text));
        assertFalse(edit.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
